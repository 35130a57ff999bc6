/*
 * Holds a list of store entries whose scalar fields are strings and whose offer fields are lists
 * of strings, and turns both levels into readable text through toString overrides.
 */
package com.example.jingpinji.model.bean

class MtStoreEntity (
    var list: List<MtStoreItem>
){
    /**
     * As an inner class, every item keeps a reference to its enclosing MtStoreEntity and needs one
     * to be constructed.
     */
    inner class MtStoreItem (
        var poiViewId: String,
        var poiName: String,
        var poiPicUrl: String,
        var poiScore: String,
        var monthSale: String,
        var shippingFee: String,
        var minPrice: String,
        var distance: String,
        var avgDeliveryTime: String,
        var reduceShippingFee: String,
        var poiMarkTagUrl: String,
        var merchantFullSale: List<String>,
        var merchantDiscount: List<String>,
        var newCustomerDiscount: List<String>,
        var rebateCoupon: List<String>,
        var merchantCoupon: List<String>,
        var fullComplimentary: List<String>
    ) {
        /**
         * Prints every constructor property; string fields are wrapped in single quotes, while
         * list fields use their own toString.
         */
        override fun toString(): String {
            return "MtStoreItem(poiViewId='$poiViewId', poiName='$poiName', poiPicUrl='$poiPicUrl', " +
                    "poiScore='$poiScore', monthSale='$monthSale', shippingFee='$shippingFee', " +
                    "minPrice='$minPrice', distance='$distance', avgDeliveryTime='$avgDeliveryTime', " +
                    "reduceShippingFee='$reduceShippingFee', poiMarkTagUrl='$poiMarkTagUrl', " +
                    "merchantFullSale=$merchantFullSale, merchantDiscount=$merchantDiscount, " +
                    "newCustomerDiscount=$newCustomerDiscount, rebateCoupon=$rebateCoupon, " +
                    "merchantCoupon=$merchantCoupon, fullComplimentary=$fullComplimentary)"
        }
    }
    /**
     * Only the list is printed, and each element appears through MtStoreItem.toString.
     */
    override fun toString(): String {
        return "MtStoreEntity(list=${list})"
    }
}
