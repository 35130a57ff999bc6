/*
 * Declares the app's HTTP API as one Retrofit service interface. Retrofit builds the
 * implementation at runtime, and each method sends one POST. The form body is built from the
 * caller's Map<String, String>, and the converter set on the Retrofit instance decodes the
 * response into Result<T>. The base URL, converters, headers and interceptors all live on that
 * Retrofit instance, so the interface holds no state and imposes no order of calls. Endpoints
 * group by path prefix. /v1 covers login, catalog, cart, addresses, orders, payment, account
 * ledgers, merchants, messages and complaints. /rebate covers the jd, tao, pdd, mei-tuan and dd
 * goods groups. /app, /charge, /merchant and /answer cover a few more.
 */
package com.example.jingpinji.api

import com.example.jingpinji.model.bean.AdStateEmtity
import com.example.jingpinji.model.bean.AddressEntity
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.BannerBean
import com.example.jingpinji.model.bean.BannerItem
import com.example.jingpinji.model.bean.BdEntity
import com.example.jingpinji.model.bean.CXEntity
import com.example.jingpinji.model.bean.CZHFEntity
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.CategoryEntity
import com.example.jingpinji.model.bean.ChangePwdEntity
import com.example.jingpinji.model.bean.ChatEntity
import com.example.jingpinji.model.bean.CheckEntity
import com.example.jingpinji.model.bean.ComTaskEntity
import com.example.jingpinji.model.bean.CountEntity
import com.example.jingpinji.model.bean.DDEntity
import com.example.jingpinji.model.bean.DZGoodEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.ElmBanEntity
import com.example.jingpinji.model.bean.ElmGoodEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyEntry
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.FzActEntity
import com.example.jingpinji.model.bean.GoodEntity
import com.example.jingpinji.model.bean.GoodSkuEntity
import com.example.jingpinji.model.bean.GoodTextEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.GoodsTypeBN
import com.example.jingpinji.model.bean.HotGoodEntity
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.JlOrderEntity
import com.example.jingpinji.model.bean.JobEntity
import com.example.jingpinji.model.bean.JpInfoEntity
import com.example.jingpinji.model.bean.KWKDEntity
import com.example.jingpinji.model.bean.LicenseEntity
import com.example.jingpinji.model.bean.LoginEntity
import com.example.jingpinji.model.bean.LqTaskEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.MineEntity
import com.example.jingpinji.model.bean.MsgHomeEntity
import com.example.jingpinji.model.bean.MsgListEntity
import com.example.jingpinji.model.bean.MtBanEntity
import com.example.jingpinji.model.bean.MtDdEntity
import com.example.jingpinji.model.bean.MtStoreEntity
import com.example.jingpinji.model.bean.MtWmEntity
import com.example.jingpinji.model.bean.MyAddressEntity
import com.example.jingpinji.model.bean.MyBalanceEntity
import com.example.jingpinji.model.bean.MyBalanceListEntity
import com.example.jingpinji.model.bean.MyBdEntity
import com.example.jingpinji.model.bean.MyContributeEntity
import com.example.jingpinji.model.bean.MyContributeListEntity
import com.example.jingpinji.model.bean.MyCreditsEntity
import com.example.jingpinji.model.bean.MyInfoEntity
import com.example.jingpinji.model.bean.MyKaEntity
import com.example.jingpinji.model.bean.MyKjEntity
import com.example.jingpinji.model.bean.MyMainEntity
import com.example.jingpinji.model.bean.NewRzEntity
import com.example.jingpinji.model.bean.NewZqEntity
import com.example.jingpinji.model.bean.OrderEntity
import com.example.jingpinji.model.bean.OrderPJEntity
import com.example.jingpinji.model.bean.OrderPJNrEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.PayPwdEntity
import com.example.jingpinji.model.bean.PayResEntity
import com.example.jingpinji.model.bean.PayTypeEntity
import com.example.jingpinji.model.bean.PddJdActEntity
import com.example.jingpinji.model.bean.PddUrlEntity
import com.example.jingpinji.model.bean.PicCodeEntity
import com.example.jingpinji.model.bean.ReadMessageEntity
import com.example.jingpinji.model.bean.RefrushTokenEntity
import com.example.jingpinji.model.bean.ResultStrEntity
import com.example.jingpinji.model.bean.RzStateEntity
import com.example.jingpinji.model.bean.RzTjEntity
import com.example.jingpinji.model.bean.ScGoodsEntity
import com.example.jingpinji.model.bean.SearchListEntity
import com.example.jingpinji.model.bean.SearchSyEntity
import com.example.jingpinji.model.bean.SearchTypeEntity
import com.example.jingpinji.model.bean.ShareGoodsEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.ShopEntity
import com.example.jingpinji.model.bean.ShopLbEntity
import com.example.jingpinji.model.bean.ShopMyInfoEntity
import com.example.jingpinji.model.bean.ShopRzSmInfoEntity
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.bean.ShopTsEntity
import com.example.jingpinji.model.bean.ShopTypeEntity
import com.example.jingpinji.model.bean.ShopTypeModel
import com.example.jingpinji.model.bean.ShopXlEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.SmLogEntity
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.example.jingpinji.model.bean.SubTsEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.model.bean.TJNumEntity
import com.example.jingpinji.model.bean.TbActEntity
import com.example.jingpinji.model.bean.ThirdGoodDetail
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.example.jingpinji.model.bean.TipsEntity
import com.example.jingpinji.model.bean.TkEntity
import com.example.jingpinji.model.bean.TsDetailEntity
import com.example.jingpinji.model.bean.TsJlEntity
import com.example.jingpinji.model.bean.TxTsEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.example.jingpinji.model.bean.VideoEntity
import com.example.jingpinji.model.bean.XZDetailEntity
import com.example.jingpinji.model.bean.XjSmEntity
import com.example.jingpinji.model.bean.XzListEntity
import com.example.jingpinji.model.bean.XzPhEntity
import com.example.jingpinji.model.bean.YhjUseEntity
import com.example.jingpinji.model.bean.YqFriendEntity
import com.example.jingpinji.model.bean.YqFriendJlEntity
import com.sylaren.baseui.bean.Result

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiServices {

    //注册登录接口
    @POST("/v1/sms/sms-login")
    @FormUrlEncoded
    suspend fun reqYzmAsync(@FieldMap params: Map<String, String>): Result<EmptyEntry>

    //首页滚动
    @POST("/app/rest/banner")
    @FormUrlEncoded
    suspend fun reqBannerPicsAsync(@FieldMap params: Map<String, String>): Result<BannerBean>

    /**
     * This path sits under /v1/sms and decodes to EmptyEntry. reqRegInfoAsync just below posts to
     * the same last segment under /v1/login and gets a LoginEntity back, so keep the two group
     * prefixes distinct when editing either path.
     */
    @POST("/v1/sms/sms-regist")
    @FormUrlEncoded
    suspend fun reqRegYzmAsync(@FieldMap params: Map<String, String>): Result<EmptyEntry>

    /**
     * This returns LoginEntity, the same model as the four login calls (jg-quick-login,
     * sms-quick-login and both account-login entries). A single handler can therefore take the
     * result of registering or of logging in.
     */
    @POST("/v1/login/sms-regist")
    @FormUrlEncoded
    suspend fun reqRegInfoAsync(@FieldMap params: Map<String, String>): Result<LoginEntity>

    /**
     * 极光快捷登录
     */
    @POST("/v1/login/jg-quick-login")
    @FormUrlEncoded
    suspend fun reqRegLogInfoAsync(@FieldMap params: Map<String, String>): Result<LoginEntity>

    /**
     * 手机号+验证码快捷登录
     */
    @POST("/v1/login/sms-quick-login")
    @FormUrlEncoded
    suspend fun reqLogInfoAsync(@FieldMap params: Map<String, String>): Result<LoginEntity>

    /**
     * 商品分类
     */
    @POST("/v1/common/category-list")
    @FormUrlEncoded
    suspend fun reqGoodsTypeAsync(@FieldMap params: Map<String, String>): Result<GoodsTypeBN>

    /**
     * This decodes to AppEntity, as does reqUpdatePathInfoAsync at /v1/common/updates. The two hit
     * different paths but share one response model, so a field added to AppEntity must make sense
     * for both.
     */
    @POST("/v1/common/version")
    @FormUrlEncoded
    suspend fun reqUpdateInfoAsync(@FieldMap params: Map<String, String>): Result<AppEntity>

    /**
     * 商品列表
     */
    @POST("/v1/home/list")
    @FormUrlEncoded
    suspend fun reqGoodsListAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * The same server path is also declared as reqShopSearchsync, without the leading slash,
     * decoding into SearchListEntity. One response body is read here as GoodsEntity and there as
     * SearchListEntity, so a change to the server's response must still fit both models.
     * GoodsEntity is also the result of the home list, the lists under /v1/product and /v1/ranking
     * just below, sign-test and recom-goods.
     */
    @POST("/v1/product/search-goods")
    @FormUrlEncoded
    suspend fun reqGoodsInfoAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * 免流列表
     */
    @POST("/v1/product/welfare-goods-list")
    @FormUrlEncoded
    suspend fun reqLlGoodsListAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * 折券列表
     */
    @POST("/v1/ranking/goods-exchange-credit")
    @FormUrlEncoded
    suspend fun reqZkGoodsListAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * 新人专区
     */
    @POST("/v1/newcomer/goods-list")
    @FormUrlEncoded
    suspend fun reqNewZqInfoAsync(@FieldMap params: Map<String, String>): Result<NewZqEntity>

    /**
     * 新品上市
     */
    @POST("/v1/product/new-arrival")
    @FormUrlEncoded
    suspend fun reqNewGoodsInfoAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * 最值得买
     */
    @POST("/v1/product/best-goods")
    @FormUrlEncoded
    suspend fun reqMxGoodsInfoAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * 超值优惠
     */
    @POST("/v1/ranking/goods-coupon")
    @FormUrlEncoded
    suspend fun reqCouponGoodsInfoAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * 热卖商品
     */
    @POST("/v1/product/well-sold")
    @FormUrlEncoded
    suspend fun reqHotGoodsListAsync(@FieldMap params: Map<String, String>): Result<List<HotGoodEntity>>

    /**
     * 折券商品分类
     */
    @POST("/v1/ranking/goods-coupon-category")
    @FormUrlEncoded
    suspend fun reqCouponCategoryInfoAsync(@FieldMap params: Map<String, String>): Result<CategoryEntity>

    /**
     * This path lives under /app rather than /v1. Both forms begin with a slash, so Retrofit
     * treats them as absolute: it keeps only the host of the base URL and drops any path the base
     * URL carries.
     */
    @POST("/app/search/store")
    @FormUrlEncoded
    suspend fun reqShopListAsync(@FieldMap params: Map<String, String>): Result<ShopEntity>

    /**
     * This is the only call that decodes to ShopXlEntity, although it sits in the same /v1/ranking
     * group as the coupon and exchange lists that return GoodsEntity.
     */
    @POST("/v1/ranking/goods-list")
    @FormUrlEncoded
    suspend fun reqShopXlsync(@FieldMap params: Map<String, String>): Result<ShopXlEntity>

    /**
     * ShareGoodsEntity is shared by this call and by the three /rebate detail calls that end in
     * ShareGoodsEntity. Goods from this server and goods from the rebate groups therefore reach
     * the caller in one model.
     */
    @POST("/v1/product/goods-detail")
    @FormUrlEncoded
    suspend fun reqOwnGoodDetailAsync(@FieldMap params: Map<String, String>): Result<ShareGoodsEntity>

    /**
     * This reads store-goods-detail into GoodSkuEntity. The cart's own SKU lookup,
     * reqSkuListAsync, uses a separate model, SkuEntity.
     */
    @POST("/v1/product/store-goods-detail")
    @FormUrlEncoded
    suspend fun reqGoodSkuListAsync(@FieldMap params: Map<String, String>): Result<GoodSkuEntity>

    /**
     * The result is EmptyIntEntity, the same type returned by update-info, set-coupon and
     * bounced-click-count.
     */
    @POST("/v1/cart/add-cart")
    @FormUrlEncoded
    suspend fun reqAddCarAsync(@FieldMap params: Map<String, String>): Result<EmptyIntEntity>

    /**
     * This pairs with reqStoreCarCountAsync at bag-count. /v1/cart offers a cart- and a bag-
     * variant for the count (cart-count, bag-count), the full list (cart-all, shop-bag) and the
     * status (cart-status, bag-status), and each pair decodes to one model.
     */
    @POST("/v1/cart/cart-count")
    @FormUrlEncoded
    suspend fun reqCarCountAsync(@FieldMap params: Map<String, String>): Result<CountEntity>

    /**
     * This is the read half of the profile. reqEditMyInfoAsync writes to update-info and returns
     * only EmptyIntEntity, so a caller that needs fresh profile data has to call this again.
     */
    @POST("/v1/user/my-info")
    @FormUrlEncoded
    suspend fun reqMyInfoAsync(@FieldMap params: Map<String, String>): Result<MyInfoEntity>

    @POST("/v1/user/update-info")
    @FormUrlEncoded
    suspend fun reqEditMyInfoAsync(@FieldMap params: Map<String, String>): Result<EmptyIntEntity>

    /**
     * This posts to /v1/demo/sign-test and decodes the reply as GoodsEntity, the same model as the
     * product lists.
     */
    @POST("/v1/demo/sign-test")
    @FormUrlEncoded
    suspend fun reqDemoAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    /**
     * This is the only call whose result is RefrushTokenEntity. Any header or interceptor that
     * attaches the token lives on the Retrofit instance, not here.
     */
    @POST("/v1/user/refrush-login-token")
    @FormUrlEncoded
    suspend fun reqUpdateTokenAsync(@FieldMap params: Map<String, String>): Result<RefrushTokenEntity>

    /**
     * Logout decodes to ChangePwdEntity, the same model as set-paypass, upd-paypass and
     * upd-passwd.
     */
    @POST("/v1/user/logout")
    @FormUrlEncoded
    suspend fun reqMyExitLoginsync(@FieldMap params: Map<String, String>): Result<ChangePwdEntity>

    /**
     * This is the only call returning PicCodeEntity.
     */
    @POST("/v1/common/get-code")
    @FormUrlEncoded
    suspend fun reqPicCodesync(@FieldMap params: Map<String, String>): Result<PicCodeEntity>

    /**
     * See reqUpdateInfoAsync: both decode AppEntity from different /v1/common paths.
     */
    @POST("/v1/common/updates")
    @FormUrlEncoded
    suspend fun reqUpdatePathInfoAsync(@FieldMap params: Map<String, String>): Result<AppEntity>

    /**
     * This is one of three token calls under /v1/upload. ststoken, sts-token and video-ststoken
     * are distinct paths that all decode to StsTokenEntity.
     */
    @POST("/v1/upload/ststoken")
    @FormUrlEncoded
    suspend fun reqStstokensync(@FieldMap params: Map<String, String>): Result<StsTokenEntity>

    /**
     * plus-sub, cart-status and bag-status all decode to DelEntity, so the caller receives one
     * shape whether it changes a quantity or a selection status.
     */
    @POST("/v1/cart/plus-sub")
    @FormUrlEncoded
    suspend fun reqCarGoodsAddListAsync(@FieldMap params: Map<String, String>): Result<DelEntity>

    @POST("/v1/cart/cart-status")
    @FormUrlEncoded
    suspend fun reqCarGoodsDelListAsync(@FieldMap params: Map<String, String>): Result<DelEntity>

    @POST("/v1/cart/bag-status")
    @FormUrlEncoded
    suspend fun reqGoodSelectAsync(@FieldMap params: Map<String, String>): Result<DelEntity>

    /**
     * area-list and sub-area share AddressListEntity, so one area picker model serves both levels.
     */
    @POST("/v1/common/area-list")
    @FormUrlEncoded
    suspend fun reqAddressAreaListsync(@FieldMap params: Map<String, String>): Result<AddressListEntity>

    @POST("/v1/common/sub-area")
    @FormUrlEncoded
    suspend fun reqAddressStreetListsync(@FieldMap params: Map<String, String>): Result<AddressListEntity>

    /**
     * Create, update and delete address all decode to AddressEntity. So do order address change,
     * order cancel, order confirm and review add further below.
     */
    @POST("/v1/user-address/create")
    @FormUrlEncoded
    suspend fun reqAddressAddsync(@FieldMap params: Map<String, String>): Result<AddressEntity>

    @POST("/v1/cart/cart-all")
    @FormUrlEncoded
    suspend fun reqCarGoodsListAsync(@FieldMap params: Map<String, String>): Result<CarEntity>

    /**
     * This is the bag variant of reqCarGoodsListAsync. Both decode CarEntity.
     */
    @POST("/v1/cart/shop-bag")
    @FormUrlEncoded
    suspend fun reqStoreCarGoodsListAsync(@FieldMap params: Map<String, String>): Result<CarEntity>

    @POST("/v1/cart/bag-count")
    @FormUrlEncoded
    suspend fun reqStoreCarCountAsync(@FieldMap params: Map<String, String>): Result<CountEntity>

    /**
     * The list comes back as MyAddressEntity, while a single entry from user-address/info comes
     * back as AddressInfoEntity. The two models are separate.
     */
    @POST("/v1/user-address/list")
    @FormUrlEncoded
    suspend fun reqMyAddresssync(@FieldMap params: Map<String, String>): Result<MyAddressEntity>

    /**
     * recom-goods shares GoodsEntity with the product lists, so it can reuse their decoding path.
     */
    @POST("/v1/product/recom-goods")
    @FormUrlEncoded
    suspend fun reqCarGoodsTjListAsync(@FieldMap params: Map<String, String>): Result<GoodsEntity>

    @POST("/v1/user-address/info")
    @FormUrlEncoded
    suspend fun reqAddressDetailssync(@FieldMap params: Map<String, String>): Result<AddressInfoEntity>

    @POST("/v1/user-address/update")
    @FormUrlEncoded
    suspend fun reqAddressEditsync(@FieldMap params: Map<String, String>): Result<AddressEntity>

    @POST("/v1/user-address/delete")
    @FormUrlEncoded
    suspend fun reqAddressDelsync(@FieldMap params: Map<String, String>): Result<AddressEntity>

    /**
     * This reads cart-sku into SkuEntity. reqChangeSkuAsync writes through edit-cart-attr and gets
     * SucEntity.
     */
    @POST("/v1/cart/cart-sku")
    @FormUrlEncoded
    suspend fun reqSkuListAsync(@FieldMap params: Map<String, String>): Result<SkuEntity>

    /**
     * order-list and order-search-list both decode OrderEntity.
     */
    @POST("/v1/order/order-list")
    @FormUrlEncoded
    suspend fun reqOrderListAsync(@FieldMap params: Map<String, String>): Result<OrderEntity>

    @POST("/v1/order/order-search-list")
    @FormUrlEncoded
    suspend fun reqSearchOrderListAsync(@FieldMap params: Map<String, String>): Result<OrderEntity>

    /**
     * set-paypass, upd-paypass and upd-passwd return ChangePwdEntity, while the two reset calls,
     * reset-paypass and reset-passwd, return EmptyEntry.
     */
    @POST("/v1/user-pass/set-paypass")
    @FormUrlEncoded
    suspend fun reqSetPasswdsync(@FieldMap params: Map<String, String>): Result<ChangePwdEntity>

    @POST("/v1/user-pass/upd-paypass")
    @FormUrlEncoded
    suspend fun reqUpPayPasswdsync(@FieldMap params: Map<String, String>): Result<ChangePwdEntity>

    @POST("/v1/user-pass/reset-paypass")
    @FormUrlEncoded
    suspend fun reqResetPayPwdsync(@FieldMap params: Map<String, String>): Result<EmptyEntry>

    @POST("/v1/user-pass/upd-passwd")
    @FormUrlEncoded
    suspend fun reqUpPasswdsync(@FieldMap params: Map<String, String>): Result<ChangePwdEntity>

    /**
     * This is the only call returning PayPwdEntity, read from paypass-status.
     */
    @POST("/v1/user-pass/paypass-status")
    @FormUrlEncoded
    suspend fun reqPayYesOrNosync(@FieldMap params: Map<String, String>): Result<PayPwdEntity>

    /**
     * sms/passwd and sms/paypass both return EmptyEntry, like the other /v1/sms calls.
     */
    @POST("/v1/sms/passwd")
    @FormUrlEncoded
    suspend fun reqForgetSmsAsync(@FieldMap params: Map<String, String>): Result<EmptyEntry>

    @POST("/v1/sms/paypass")
    @FormUrlEncoded
    suspend fun reqPaySmsAsync(@FieldMap params: Map<String, String>): Result<EmptyEntry>

    @POST("/v1/user-pass/reset-passwd")
    @FormUrlEncoded
    suspend fun reqForgetLoginsync(@FieldMap params: Map<String, String>): Result<EmptyEntry>

    @POST("/v1/cart/edit-cart-attr")
    @FormUrlEncoded
    suspend fun reqChangeSkuAsync(@FieldMap params: Map<String, String>): Result<SucEntity>

    /**
     * This is the only call returning PayTypeEntity. reqBuy and reqBuySuccess both return
     * PayResEntity.
     */
    @POST("/v1/payment/buy-type")
    @FormUrlEncoded
    suspend fun reqBuyType(@FieldMap params: Map<String, String>): Result<PayTypeEntity>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path
     * instead of the host root. If the base URL is a bare host ending in a slash, both forms reach
     * the same endpoint. If it carries a path, they diverge. The same applies to the user-account
     * calls below, active-callback, order cancel, the second account-login, guess and the second
     * search-goods.
     */
    @POST("v1/payment/buy")
    @FormUrlEncoded
    suspend fun reqBuy(@FieldMap params: Map<String, String>): Result<PayResEntity>

    /**
     * rmb and aic both decode MyBalanceEntity, while their bill lists use different models:
     * MyBalanceListEntity for rmb-bill and MyCreditsEntity for aic-bill.
     */
    @POST("v1/user-account/rmb")
    @FormUrlEncoded
    suspend fun reqBalanceAsync(@FieldMap params: Map<String, String>): Result<MyBalanceEntity>

    @POST("v1/user-account/rmb-bill")
    @FormUrlEncoded
    suspend fun reqBalanceListAsync(@FieldMap params: Map<String, String>): Result<MyBalanceListEntity>

    @POST("v1/user-account/aic")
    @FormUrlEncoded
    suspend fun reqCreditsTotalAsync(@FieldMap params: Map<String, String>): Result<MyBalanceEntity>

    @POST("v1/user-account/aic-bill")
    @FormUrlEncoded
    suspend fun reqCreditsAsync(@FieldMap params: Map<String, String>): Result<MyCreditsEntity>

    /**
     * contribute decodes MyContributeEntity and contribute-bill decodes MyContributeListEntity.
     * Both have no leading slash.
     */
    @POST("v1/user-account/contribute")
    @FormUrlEncoded
    suspend fun reqContributeValueAsync(@FieldMap params: Map<String, String>): Result<MyContributeEntity>

    @POST("v1/user-account/contribute-bill")
    @FormUrlEncoded
    suspend fun reqContributeListAsync(@FieldMap params: Map<String, String>): Result<MyContributeListEntity>

    /**
     * The four rank calls split by owner, not by period. my-contribute-rank and
     * my-contribute-rank-month decode MyBdEntity, and contribute-rank and contribute-rank-month
     * decode BdEntity.
     */
    @POST("/v1/user-account/my-contribute-rank-month")
    @FormUrlEncoded
    suspend fun reqMyMonBdsync(@FieldMap params: Map<String, String>): Result<MyBdEntity>

    @POST("/v1/user-account/my-contribute-rank")
    @FormUrlEncoded
    suspend fun reqMyTotBdsync(@FieldMap params: Map<String, String>): Result<MyBdEntity>

    @POST("/v1/user-account/contribute-rank")
    @FormUrlEncoded
    suspend fun reqTotBdsync(@FieldMap params: Map<String, String>): Result<BdEntity>

    @POST("/v1/user-account/contribute-rank-month")
    @FormUrlEncoded
    suspend fun reqMonBdsync(@FieldMap params: Map<String, String>): Result<BdEntity>

    /**
     * This shares PayResEntity with reqBuy and also has no leading slash.
     */
    @POST("v1/payment/active-callback")
    @FormUrlEncoded
    suspend fun reqBuySuccess(@FieldMap params: Map<String, String>): Result<PayResEntity>

    /**
     * The three order actions here, update-order-address, cancel and order-confirm-get, all decode
     * AddressEntity, the same model as the address writes.
     */
    @POST("/v1/order/update-order-address")
    @FormUrlEncoded
    suspend fun reqOrderAddress(@FieldMap params: Map<String, String>): Result<AddressEntity>

    @POST("v1/order/cancel")
    @FormUrlEncoded
    suspend fun reqOrderCancel(@FieldMap params: Map<String, String>): Result<AddressEntity>

    @POST("/v1/order/order-confirm-get")
    @FormUrlEncoded
    suspend fun reqOrderConfirm(@FieldMap params: Map<String, String>): Result<AddressEntity>

    /**
     * This is the only call returning TkEntity.
     */
    @POST("/v1/refund/my-refund-list")
    @FormUrlEncoded
    suspend fun reqOrderTkListAsync(@FieldMap params: Map<String, String>): Result<TkEntity>

    @POST("/v1/review/add")
    @FormUrlEncoded
    suspend fun reqAddPlsync(@FieldMap params: Map<String, String>): Result<AddressEntity>

    /**
     * del-favor returns EmptyEntity, while favor-list returns ScGoodsEntity.
     */
    @POST("/v1/product/del-favor")
    @FormUrlEncoded
    suspend fun reqQxScGoodsListAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    /**
     * This is the only call returning OrderPJNrEntity. All the review list calls below return
     * OrderPJEntity.
     */
    @POST("/v1/review/review-words")
    @FormUrlEncoded
    suspend fun reqOrderPJNrsync(@FieldMap params: Map<String, String>): Result<OrderPJNrEntity>

    @POST("/v1/review/order-review-list")
    @FormUrlEncoded
    suspend fun reqOrderPJsync(@FieldMap params: Map<String, String>): Result<OrderPJEntity>

    @POST("/v1/review/goods-review-list")
    @FormUrlEncoded
    suspend fun reqGoodsPJsync(@FieldMap params: Map<String, String>): Result<OrderPJEntity>

    /**
     * reqOrderPjAsync posts to the same my-review-list path and decodes the same OrderPJEntity, so
     * the two methods send identical requests for identical maps.
     */
    @POST("/v1/review/my-review-list")
    @FormUrlEncoded
    suspend fun reqPJLisrtPlsync(@FieldMap params: Map<String, String>): Result<OrderPJEntity>

    @POST("/v1/review/my-review-list")
    @FormUrlEncoded
    suspend fun reqOrderPjAsync(@FieldMap params: Map<String, String>): Result<OrderPJEntity>

    @POST("/v1/product/favor-list")
    @FormUrlEncoded
    suspend fun reqScGoodsListAsync(@FieldMap params: Map<String, String>): Result<ScGoodsEntity>

    /**
     * The coupon group splits across models. use-card gives EmptyEntity, my-list gives
     * YhjUseEntity, card-use-list and card-list give MyKaEntity, user-coupon gives MyKjEntity and
     * set-coupon gives EmptyIntEntity.
     */
    @POST("/v1/coupon/use-card")
    @FormUrlEncoded
    suspend fun reqKaDhAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    @POST("/v1/coupon/my-list")
    @FormUrlEncoded
    suspend fun reqYhjUseHisAsync(@FieldMap params: Map<String, String>): Result<YhjUseEntity>

    @POST("/v1/coupon/card-use-list")
    @FormUrlEncoded
    suspend fun reqKaUseJlAsync(@FieldMap params: Map<String, String>): Result<MyKaEntity>

    @POST("/v1/coupon/user-coupon")
    @FormUrlEncoded
    suspend fun reqShopCardInfoAsync(@FieldMap params: Map<String, String>): Result<MyKjEntity>

    @POST("/v1/coupon/card-list")
    @FormUrlEncoded
    suspend fun reqShopKaInfoAsync(@FieldMap params: Map<String, String>): Result<MyKaEntity>

    /**
     * entity-category and /v1/product/category-list both decode ShopLbEntity.
     */
    @POST("/v1/merchant/entity-category")
    @FormUrlEncoded
    suspend fun reqShopJYLMAsync(@FieldMap params: Map<String, String>): Result<ShopLbEntity>

    /**
     * This is the only call returning StoreDetailEntity.
     */
    @POST("/v1/merchant/merchant-info")
    @FormUrlEncoded
    suspend fun reqStoreDetailsync(@FieldMap params: Map<String, String>): Result<StoreDetailEntity>

    @POST("/v1/coupon/set-coupon")
    @FormUrlEncoded
    suspend fun reqStoreCouponLqAsync(@FieldMap params: Map<String, String>): Result<EmptyIntEntity>

    /**
     * change-type returns EmptyEntity, and its read side get-type returns ShopTypeEntity. That
     * model is separate from ShopTypeModel, which reqShopRzTypeAsync returns from entity-type.
     */
    @POST("/v1/merchant/change-type")
    @FormUrlEncoded
    suspend fun reqShopTypeChanAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    @POST("/v1/merchant/get-type")
    @FormUrlEncoded
    suspend fun reqShopTypeAsync(@FieldMap params: Map<String, String>): Result<ShopTypeEntity>

    @POST("/v1/product/category-list")
    @FormUrlEncoded
    suspend fun reqShopRzCateGoryAsync(@FieldMap params: Map<String, String>): Result<ShopLbEntity>

    /**
     * apply returns EmptyEntity, so the outcome has to be read separately through check-apply
     * (RzStateEntity). check-change returns CheckEntity.
     */
    @POST("/v1/merchant/apply")
    @FormUrlEncoded
    suspend fun reqShopRzSqAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    @POST("/v1/merchant/check-apply")
    @FormUrlEncoded
    suspend fun reqShopRzStateAsync(@FieldMap params: Map<String, String>): Result<RzStateEntity>

    @POST("/v1/merchant/check-change")
    @FormUrlEncoded
    suspend fun reqShopCheckChangeAsync(@FieldMap params: Map<String, String>): Result<CheckEntity>

    /**
     * This is the only call returning XjSmEntity.
     */
    @POST("/v1/merchant/star-explain")
    @FormUrlEncoded
    suspend fun reqXjSmsync(@FieldMap params: Map<String, String>): Result<XjSmEntity>

    /**
     * my-detail, apply-notice and brand-notice all decode ShopMyInfoEntity.
     */
    @POST("/v1/merchant/my-detail")
    @FormUrlEncoded
    suspend fun reqShopRzTipAsync(@FieldMap params: Map<String, String>): Result<ShopMyInfoEntity>

    @POST("/v1/merchant/apply-notice")
    @FormUrlEncoded
    suspend fun reqShopRzNoticeAsync(@FieldMap params: Map<String, String>): Result<ShopMyInfoEntity>

    @POST("/v1/merchant/brand-notice")
    @FormUrlEncoded
    suspend fun reqShopRzBrandNoticeAsync(@FieldMap params: Map<String, String>): Result<ShopMyInfoEntity>

    /**
     * apply-info and change-user-info share ShopRzXqEntity. change-user, the write side, returns
     * EmptyEntity.
     */
    @POST("/v1/merchant/apply-info")
    @FormUrlEncoded
    suspend fun reqShopRzXqAsync(@FieldMap params: Map<String, String>): Result<ShopRzXqEntity>

    @POST("/v1/merchant/change-user-info")
    @FormUrlEncoded
    suspend fun reqShopBgqAsync(@FieldMap params: Map<String, String>): Result<ShopRzXqEntity>

    /**
     * This is the only call returning ShopRzSmInfoEntity.
     */
    @POST("/v1/merchant/apply-intro")
    @FormUrlEncoded
    suspend fun reqShopRzSmAsync(@FieldMap params: Map<String, String>): Result<ShopRzSmInfoEntity>

    @POST("/v1/merchant/change-user")
    @FormUrlEncoded
    suspend fun reqShopChanSqAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    /**
     * This is the only call returning ShereCEntity.
     */
    @POST("/v1/share/goods")
    @FormUrlEncoded
    suspend fun reqShareAsync(@FieldMap params: Map<String, String>): Result<ShereCEntity>

    /**
     * This is the only call returning ChatEntity.
     */
    @POST("/v1/chat/list")
    @FormUrlEncoded
    suspend fun reqChatListsync(@FieldMap params: Map<String, String>): Result<ChatEntity>

    @POST("/v1/upload/sts-token")
    @FormUrlEncoded
    suspend fun reqStstokenRzsync(@FieldMap params: Map<String, String>): Result<StsTokenEntity>

    /**
     * This shares StsTokenEntity with the other two upload token calls. video-record, below,
     * returns only EmptyEntity.
     */
    @POST("/v1/upload/video-ststoken")
    @FormUrlEncoded
    suspend fun reqBlwtokensync(@FieldMap params: Map<String, String>): Result<StsTokenEntity>

    @POST("/v1/upload/video-record")
    @FormUrlEncoded
    suspend fun reqBlwUploadJlsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    /**
     * This call decodes a bare List<MsgHomeEntity> inside Result, not a wrapper model. An empty
     * list from the server stays an empty list.
     */
    @POST("/v1/message/index")
    @FormUrlEncoded
    suspend fun reqMsgIndexsync(@FieldMap params: Map<String, String>): Result<List<MsgHomeEntity>>

    @POST("/v1/message/list")
    @FormUrlEncoded
    suspend fun reqMsgListsync(@FieldMap params: Map<String, String>): Result<MsgListEntity>

    /**
     * read and read-all both decode ReadMessageEntity.
     */
    @POST("/v1/message/read")
    @FormUrlEncoded
    suspend fun reqMsgReadsync(@FieldMap params: Map<String, String>): Result<ReadMessageEntity>

    @POST("/v1/message/read-all")
    @FormUrlEncoded
    suspend fun reqMsgReadAllsync(@FieldMap params: Map<String, String>): Result<ReadMessageEntity>

    /**
     * This is the only call returning TipsEntity.
     */
    @POST("/v1/message/tips")
    @FormUrlEncoded
    suspend fun reqMsgTipssync(@FieldMap params: Map<String, String>): Result<TipsEntity>

    /**
     * medal-top/list returns XzPhEntity, medal/list returns a bare List<XzListEntity> and
     * medal/detail returns XZDetailEntity.
     */
    @POST("/v1/medal-top/list")
    @FormUrlEncoded
    suspend fun reqXzPhsync(@FieldMap params: Map<String, String>): Result<XzPhEntity>

    @POST("/v1/medal/list")
    @FormUrlEncoded
    suspend fun reqXzListsync(@FieldMap params: Map<String, String>): Result<List<XzListEntity>>

    @POST("/v1/medal/detail")
    @FormUrlEncoded
    suspend fun reqXzDetailsync(@FieldMap params: Map<String, String>): Result<XZDetailEntity>

    /**
     * my-sub-index decodes MyMainEntity and my-index decodes MineEntity. The paths are different
     * and so are the models.
     */
    @POST("/v1/user/my-sub-index")
    @FormUrlEncoded
    suspend fun reqMainMineInfosync(@FieldMap params: Map<String, String>): Result<MyMainEntity>

    @POST("/v1/user/my-index")
    @FormUrlEncoded
    suspend fun reqMineInfosync(@FieldMap params: Map<String, String>): Result<MineEntity>

    /**
     * reqLoginAsync posts to the same account-login path without the leading slash. It is
     * identical unless the base URL carries a path (see reqBuy).
     */
    @POST("/v1/login/account-login")
    @FormUrlEncoded
    suspend fun reqZhPwdLogAsync(@FieldMap params: Map<String, String>): Result<LoginEntity>

    @POST("v1/login/account-login")
    @FormUrlEncoded
    suspend fun reqLoginAsync(@FieldMap params: Map<String, String>): Result<LoginEntity>

    /**
     * This decodes a bare MutableList<BannerItem>, while reqBannerPicsAsync at /app/rest/banner
     * decodes a BannerBean wrapper.
     */
    @POST("/app/rest/articlebanner")
    @FormUrlEncoded
    suspend fun reqStudyBansAsync(@FieldMap params: Map<String, String>): Result<MutableList<BannerItem>>

    @POST("/app/article/list")
    @FormUrlEncoded
    suspend fun reqGoodTextAsync(@FieldMap params: Map<String, String>): Result<GoodTextEntity>

    @POST("/app/video/list")
    @FormUrlEncoded
    suspend fun reqXRKTAsync(@FieldMap params: Map<String, String>): Result<VideoEntity>

    /**
     * The jd, tao and pdd get-type calls, and mei-tuan get-category, all decode
     * List<ThirdTypeEntity>, so one category model covers every rebate group.
     */
    @POST("/rebate/jd/get-type")
    @FormUrlEncoded
    suspend fun reqJdTypeListAsync(@FieldMap params: Map<String, String>): Result<List<ThirdTypeEntity>>

    @POST("/rebate/tao/get-type")
    @FormUrlEncoded
    suspend fun reqTbTypeListAsync(@FieldMap params: Map<String, String>): Result<List<ThirdTypeEntity>>

    @POST("/rebate/pdd/get-type")
    @FormUrlEncoded
    suspend fun reqPddTypeListAsync(@FieldMap params: Map<String, String>): Result<List<ThirdTypeEntity>>

    /**
     * The jd, tao and pdd list calls share PDDEntity. So do tao and pdd search, tao favor-list and
     * /rebate/search/list.
     */
    @POST("/rebate/jd/list")
    @FormUrlEncoded
    suspend fun reqJdGoodsListAsync(@FieldMap params: Map<String, String>): Result<PDDEntity>

    @POST("/rebate/tao/list")
    @FormUrlEncoded
    suspend fun reqTbGoodsListAsync(@FieldMap params: Map<String, String>): Result<PDDEntity>

    @POST("/rebate/pdd/list")
    @FormUrlEncoded
    suspend fun reqPDDGoodsListAsync(@FieldMap params: Map<String, String>): Result<PDDEntity>

    /**
     * The pdd, tao and jd detail paths are each declared twice: once here and in the next two
     * methods as ThirdGoodDetail, and again further down as ShareGoodsEntity. The same response
     * body is therefore read into two models, so a server change must fit both.
     */
    @POST("/rebate/pdd/detail")
    @FormUrlEncoded
    suspend fun reqThirdActGoodDetailAsync(@FieldMap params: Map<String, String>): Result<ThirdGoodDetail>

    @POST("/rebate/tao/detail")
    @FormUrlEncoded
    suspend fun reqThirdActTbGoodDetailAsync(@FieldMap params: Map<String, String>): Result<ThirdGoodDetail>

    @POST("/rebate/jd/detail")
    @FormUrlEncoded
    suspend fun reqThirdActJdGoodDetailAsync(@FieldMap params: Map<String, String>): Result<ThirdGoodDetail>

    @POST("/rebate/tao/search")
    @FormUrlEncoded
    suspend fun reqTbSearchGoodsListAsync(@FieldMap params: Map<String, String>): Result<PDDEntity>

    @POST("/rebate/pdd/search")
    @FormUrlEncoded
    suspend fun reqPddSearchGoodsListAsync(@FieldMap params: Map<String, String>): Result<PDDEntity>

    /**
     * The pdd link call decodes PddUrlEntity while the jd one decodes UrlEntity. The link models
     * differ per group.
     */
    @POST("/rebate/pdd/get-url")
    @FormUrlEncoded
    suspend fun reqPddUrlAsync(@FieldMap params: Map<String, String>): Result<PddUrlEntity>

    @POST("/rebate/jd/get-short-url")
    @FormUrlEncoded
    suspend fun reqJdUrlAsync(@FieldMap params: Map<String, String>): Result<UrlEntity>

    /**
     * This is the ShareGoodsEntity twin of reqThirdActTbGoodDetailAsync, on the same
     * /rebate/tao/detail path.
     */
    @POST("/rebate/tao/detail")
    @FormUrlEncoded
    suspend fun reqThirdShareActTbGoodDetailAsync(@FieldMap params: Map<String, String>): Result<ShareGoodsEntity>

    @POST("/rebate/jd/detail")
    @FormUrlEncoded
    suspend fun reqThirdShareActJdGoodDetailAsync(@FieldMap params: Map<String, String>): Result<ShareGoodsEntity>

    @POST("/rebate/pdd/detail")
    @FormUrlEncoded
    suspend fun reqThirdThirdActGoodDetailAsync(@FieldMap params: Map<String, String>): Result<ShareGoodsEntity>

    /**
     * pdd and jd get-activity share PddJdActEntity. tao has its own activity-link model,
     * TbActEntity, and a trip-link model, FzActEntity.
     */
    @POST("/rebate/pdd/get-activity")
    @FormUrlEncoded
    suspend fun reqPddActListAsync(@FieldMap params: Map<String, String>): Result<PddJdActEntity>

    @POST("/rebate/jd/get-activity")
    @FormUrlEncoded
    suspend fun reqJdActListAsync(@FieldMap params: Map<String, String>): Result<PddJdActEntity>

    @POST("/rebate/tao/activity-link")
    @FormUrlEncoded
    suspend fun reqTbActListAsync(@FieldMap params: Map<String, String>): Result<TbActEntity>

    @POST("/rebate/tao/trip-link")
    @FormUrlEncoded
    suspend fun reqFzActGoodDetailAsync(@FieldMap params: Map<String, String>): Result<FzActEntity>

    @POST("/rebate/tao/favor-list")
    @FormUrlEncoded
    suspend fun reqFzDGoodsListAsync(@FieldMap params: Map<String, String>): Result<PDDEntity>

    /**
     * This is the only call returning MainInfoEntity. open/home and click/home, below, return
     * EmptyEntity.
     */
    @POST("/v1/home/index")
    @FormUrlEncoded
    suspend fun reqMainInfoAsync(@FieldMap params: Map<String, String>): Result<MainInfoEntity>

    @POST("/v1/open/home")
    @FormUrlEncoded
    suspend fun reqMainTjAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    @POST("/v1/click/home")
    @FormUrlEncoded
    suspend fun reqMainClickTjAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    /**
     * This returns EmptyIntEntity, unlike the two EmptyEntity home calls above it.
     */
    @POST("/v1/home/bounced-click-count")
    @FormUrlEncoded
    suspend fun reqTjClickDialogAsync(@FieldMap params: Map<String, String>): Result<EmptyIntEntity>

    /**
     * The three ad-task-record calls each have their own model: task-complete gives ComTaskEntity,
     * welfare-index gives JpInfoEntity and draw-award gives LqTaskEntity.
     */
    @POST("/v1/ad-task-record/task-complete")
    @FormUrlEncoded
    suspend fun reqComTaskAsync(@FieldMap params: Map<String, String>): Result<ComTaskEntity>

    @POST("/v1/ad-task-record/welfare-index")
    @FormUrlEncoded
    suspend fun reqFlInfoAsync(@FieldMap params: Map<String, String>): Result<JpInfoEntity>

    @POST("/v1/ad-task-record/draw-award")
    @FormUrlEncoded
    suspend fun reqLqTaskAsync(@FieldMap params: Map<String, String>): Result<LqTaskEntity>

    /**
     * In the mei-tuan group, get-link gives MtBanEntity, list gives MtDdEntity and shop-list gives
     * MtStoreEntity. hotel and get-activity both decode MtWmEntity.
     */
    @POST("/rebate/mei-tuan/get-link")
    @FormUrlEncoded
    suspend fun reqMtBannersAsync(@FieldMap params: Map<String, String>): Result<MtBanEntity>

    @POST("/rebate/mei-tuan/list")
    @FormUrlEncoded
    suspend fun reqMtDdStoresAsync(@FieldMap params: Map<String, String>): Result<MtDdEntity>

    @POST("/rebate/mei-tuan/hotel")
    @FormUrlEncoded
    suspend fun reqMtJdAsync(@FieldMap params: Map<String, String>): Result<MtWmEntity>

    /**
     * This decodes a bare MutableList<CXEntity> from /rebate/search/get-travel-type.
     */
    @POST("/rebate/search/get-travel-type")
    @FormUrlEncoded
    suspend fun reqCxCotrollAsync(@FieldMap params: Map<String, String>): Result<MutableList<CXEntity>>

    /**
     * This is the only call returning LicenseEntity.
     */
    @POST("/v1/merchant/get-license")
    @FormUrlEncoded
    suspend fun reqLicensesync(@FieldMap params: Map<String, String>): Result<LicenseEntity>

    /**
     * /charge is a prefix used only by this call. Like the others, it is absolute and joins the
     * base URL's host.
     */
    @POST("/charge/phone/home")
    @FormUrlEncoded
    suspend fun reqCzHfInfoAsync(@FieldMap params: Map<String, String>): Result<CZHFEntity>

    /**
     * This decodes a bare MutableList<DDEntity>. It is the only call under /rebate/dd.
     */
    @POST("/rebate/dd/activity-link")
    @FormUrlEncoded
    suspend fun reqDdGoodsListAsync(@FieldMap params: Map<String, String>): Result<MutableList<DDEntity>>

    @POST("/rebate/mei-tuan/get-category")
    @FormUrlEncoded
    suspend fun reqMtTypeListAsync(@FieldMap params: Map<String, String>): Result<List<ThirdTypeEntity>>

    @POST("/rebate/mei-tuan/shop-list")
    @FormUrlEncoded
    suspend fun reqMtWmStoresAsync(@FieldMap params: Map<String, String>): Result<MtStoreEntity>

    @POST("/rebate/mei-tuan/get-activity")
    @FormUrlEncoded
    suspend fun reqMtWmBannersAsync(@FieldMap params: Map<String, String>): Result<MtWmEntity>

    /**
     * errors/add returns only EmptyEntity.
     */
    @POST("/v1/errors/add")
    @FormUrlEncoded
    suspend fun reqSjErrorInfoAsync(@FieldMap params: Map<String, String>): Result<EmptyEntity>

    /**
     * This returns a bare List<SearchTypeEntity>. Its companion /rebate/search/list returns
     * PDDEntity.
     */
    @POST("/rebate/search/get-type")
    @FormUrlEncoded
    suspend fun reqSearchTypeListAsync(@FieldMap params: Map<String, String>): Result<List<SearchTypeEntity>>

    @POST("/rebate/search/list")
    @FormUrlEncoded
    suspend fun reqSearchGoodsListAsync(@FieldMap params: Map<String, String>): Result<PDDEntity>

    /**
     * guess has no leading slash (see reqBuy) and is the only call returning SearchSyEntity.
     */
    @POST("v1/product/guess")
    @FormUrlEncoded
    suspend fun reqShopSearchSysync(@FieldMap params: Map<String, String>): Result<SearchSyEntity>

    /**
     * This is the second declaration of search-goods. See reqGoodsInfoAsync for how the two models
     * share one response.
     */
    @POST("v1/product/search-goods")
    @FormUrlEncoded
    suspend fun reqShopSearchsync(@FieldMap params: Map<String, String>): Result<SearchListEntity>

    /**
     * This is the only call returning AdStateEmtity.
     */
    @POST("/v1/ad-source/get-source")
    @FormUrlEncoded
    suspend fun reqAdChangeInfoAsync(@FieldMap params: Map<String, String>): Result<AdStateEmtity>

    /**
     * /merchant here is a top-level prefix, separate from /v1/merchant. code-login returns
     * SmLogEntity and code-login-confirm returns ResultStrEntity.
     */
    @POST("/merchant/login/code-login")
    @FormUrlEncoded
    suspend fun reqStoreLogsync(@FieldMap params: Map<String, String>): Result<SmLogEntity>

    @POST("/merchant/login/code-login-confirm")
    @FormUrlEncoded
    suspend fun reqStoreLogRessync(@FieldMap params: Map<String, String>): Result<ResultStrEntity>

    /**
     * elm-list decodes ElmGoodEntity and elm-link decodes ElmBanEntity. Both sit under
     * /rebate/tao.
     */
    @POST("/rebate/tao/elm-list")
    @FormUrlEncoded
    suspend fun reqElmWmStoresAsync(@FieldMap params: Map<String, String>): Result<ElmGoodEntity>

    @POST("/rebate/tao/elm-link")
    @FormUrlEncoded
    suspend fun reqElmWmBannersAsync(@FieldMap params: Map<String, String>): Result<ElmBanEntity>

    /**
     * This is the only call returning HzEntity.
     */
    @POST("/v1/ad-partner/get-partner")
    @FormUrlEncoded
    suspend fun reqHzInAsync(@FieldMap params: Map<String, String>): Result<HzEntity>

    /**
     * This is the only call returning DZGoodEntity.
     */
    @POST("/v1/product/low-price-list")
    @FormUrlEncoded
    suspend fun reqDzGoodsAsync(@FieldMap params: Map<String, String>): Result<DZGoodEntity>

    /**
     * score-top and store-search both decode StorePhEntity.
     */
    @POST("/v1/merchant/score-top")
    @FormUrlEncoded
    suspend fun reqDpPhListAsync(@FieldMap params: Map<String, String>): Result<StorePhEntity>

    @POST("/v1/merchant/store-search")
    @FormUrlEncoded
    suspend fun reqDpSearchListAsync(@FieldMap params: Map<String, String>): Result<StorePhEntity>

    /**
     * This sits under /app/count and is the only call returning TJNumEntity.
     */
    @POST("/app/count/first-page-count")
    @FormUrlEncoded
    suspend fun reqTJNumAsync(@FieldMap params: Map<String, String>): Result<TJNumEntity>

    /**
     * invite returns YqFriendEntity, and invite-record returns YqFriendJlEntity.
     */
    @POST("/v1/invite/invite")
    @FormUrlEncoded
    suspend fun reqYqFriendInfoAsync(@FieldMap params: Map<String, String>): Result<YqFriendEntity>

    @POST("/v1/invite/invite-record")
    @FormUrlEncoded
    suspend fun reqYqFriendListAsync(@FieldMap params: Map<String, String>): Result<YqFriendJlEntity>

    /**
     * This returns ShopTypeModel, not ShopTypeEntity, although both concern merchant types.
     */
    @POST("/v1/merchant/entity-type")
    @FormUrlEncoded
    suspend fun reqShopRzTypeAsync(@FieldMap params: Map<String, String>): Result<ShopTypeModel>

    /**
     * apply-earnest and success-tips both decode RzTjEntity.
     */
    @POST("/v1/merchant/apply-earnest")
    @FormUrlEncoded
    suspend fun reqShopRzTjAsync(@FieldMap params: Map<String, String>): Result<RzTjEntity>

    @POST("/v1/merchant/success-tips")
    @FormUrlEncoded
    suspend fun reqShopRzTipSucessAsync( @FieldMap params: Map<String, String>): Result<RzTjEntity>

    /**
     * This is the only call returning NewRzEntity.
     */
    @POST("/v1/ranking/store-new-list")
    @FormUrlEncoded
    suspend fun reqShopNewRzsync(@FieldMap params: Map<String, String>): Result<NewRzEntity>

    /**
     * submit and cancel in the complaint group both decode SubTsEntity. complaint-goods returns
     * GoodEntity and complaint-type returns ShopTsEntity.
     */
    @POST("/v1/complaint/submit")
    @FormUrlEncoded
    suspend fun reqTsSubGoodInfosync(@FieldMap params: Map<String, String>): Result<SubTsEntity>

    @POST("/v1/complaint/complaint-goods")
    @FormUrlEncoded
    suspend fun reqTsGoodInfosync(@FieldMap params: Map<String, String>): Result<GoodEntity>

    @POST("/v1/complaint/complaint-type")
    @FormUrlEncoded
    suspend fun reqShopTsListsync(@FieldMap params: Map<String, String>): Result<ShopTsEntity>

    @POST("/v1/complaint/cancel")
    @FormUrlEncoded
    suspend fun reqOptCxTssync(@FieldMap params: Map<String, String>): Result<SubTsEntity>

    /**
     * cancel-tip returns TxTsEntity, a separate model from the SubTsEntity that cancel itself
     * returns.
     */
    @POST("/v1/complaint/cancel-tip")
    @FormUrlEncoded
    suspend fun reqCxTsTssync(@FieldMap params: Map<String, String>): Result<TxTsEntity>

    /**
     * detail decodes TsDetailEntity and record decodes TsJlEntity.
     */
    @POST("/v1/complaint/detail")
    @FormUrlEncoded
    suspend fun reqTsDetailsync(@FieldMap params: Map<String, String>): Result<TsDetailEntity>

    @POST("/v1/complaint/record")
    @FormUrlEncoded
    suspend fun reqTsJlsync(@FieldMap params: Map<String, String>): Result<TsJlEntity>

    /**
     * This is the only call under /rebate/order. It returns JlOrderEntity.
     */
    @POST("/rebate/order/list")
    @FormUrlEncoded
    suspend fun reqJlOrderListAsync(@FieldMap params: Map<String, String>): Result<JlOrderEntity>

    /**
     * This decodes a bare MutableList<JobEntity> from /v1/user/joblist.
     */
    @POST("/v1/user/joblist")
    @FormUrlEncoded
    suspend fun reqJobListsync(@FieldMap params: Map<String, String>): Result<MutableList<JobEntity>>

    /**
     * /answer is a prefix used only by this call, which returns KWKDEntity.
     */
    @POST("/answer/forum-threads/list")
    @FormUrlEncoded
    suspend fun reqKWKDLISTAsync(@FieldMap params: Map<String, String>): Result<KWKDEntity>
}
