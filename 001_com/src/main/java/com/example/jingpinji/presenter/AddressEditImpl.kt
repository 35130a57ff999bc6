/*
 * Sends address-book requests for an edit screen and routes each reply back to its view. Every
 * method builds a string form map, opens the view's wait dialog, then hands launchRequest four
 * lambdas in the same order: the API call, a success handler, an error handler, and a handler that
 * hides the dialog. Calls on view are skipped while it is null.
 */
package com.example.jingpinji.presenter

import android.util.Log

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.AddressInfoEntity
import com.example.jingpinji.model.contract.AddressEditContract

class AddressEditImpl : AddressEditContract.AddressEditPresenter() {
    /**
     * Sends the full address record, including its id in address_id, as the edit request.
     */
    override fun reqAddressEdit(addressInfoEntity: AddressInfoEntity) {
        // Keys and values are strings, so every entity field sent here is read as a String.
        val map = HashMap<String, String>()
        map["address_id"] = addressInfoEntity.id
        map["name"] = addressInfoEntity.name
        map["mobile"] = addressInfoEntity.mobile
        map["address"] = addressInfoEntity.address
        map["province_id"] = addressInfoEntity.province_id
        map["city_id"] = addressInfoEntity.city_id
        map["area_id"] = addressInfoEntity.area_id
        map["town_id"] = addressInfoEntity.town_id
        // is_set comes from the entity's is_set() method, not from a plain property.
        map["is_set"] = addressInfoEntity.is_set()
        // Writes the submitted fields, except town_id, to the log at error level.
        Log.e("传递参数opop:", addressInfoEntity.id + "," + addressInfoEntity.name + "," + addressInfoEntity.mobile + "," + addressInfoEntity.address + "," + addressInfoEntity.province_id + "," + addressInfoEntity.city_id + "," + addressInfoEntity.area_id + "," + addressInfoEntity.is_set())
        val baseUrl = "https://api.shop.example"
        view?.showWaitDialog()
        // The success lambda passes the result on with !!, so it treats the reply as non-null. On
        // error, a non-null message is shown as a toast and a non-null code goes to view.operate;
        // both can fire for one failure.
        launchRequest({ ApiHelper.api(baseUrl)?.reqAddressEditsync(map) },
                { addressEditEntity -> view?.getAddressEditInfo(addressEditEntity!!) },
                { errCode, errMsg -> errMsg?.apply { view?.showToast(this) }
                        errCode?.apply { view?.operate(this) } },
                { view?.hideWaitDialog() })
    }

    /**
     * Builds the same form as the edit request but leaves out address_id.
     */
    override fun reqAddressAdd(addressInfoEntity: AddressInfoEntity) {
        val map = HashMap<String, String>()
        map["name"] = addressInfoEntity.name
        map["mobile"] = addressInfoEntity.mobile
        map["address"] = addressInfoEntity.address
        map["province_id"] = addressInfoEntity.province_id
        map["city_id"] = addressInfoEntity.city_id
        map["area_id"] = addressInfoEntity.area_id
        map["town_id"] = addressInfoEntity.town_id
        map["is_set"] = addressInfoEntity.is_set()
        val baseUrl = "https://api.shop.example"
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api(baseUrl)?.reqAddressAddsync(map) },
                { addressEditEntity -> view?.getAddressAddInfo(addressEditEntity!!) },
                { errCode, errMsg -> errMsg?.apply { view?.showToast(this) }
                        errCode?.apply { view?.operate(this) } },
                { view?.hideWaitDialog() })
    }

    /**
     * Loads one address by its id; the view gets the reply as address details.
     */
    override fun reqAddressDet(addressId: String) {
        val map = HashMap<String, String>()
        map["address_id"] = addressId
        val baseUrl = "https://api.shop.example"
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api(baseUrl)?.reqAddressDetailssync(map) },
                { addressInfoEntity -> view?.getAddressDetailsInfo(addressInfoEntity!!) },
                { errCode, errMsg -> errMsg?.apply { view?.showToast(this) }
                        errCode?.apply { view?.operate(this) } },
                { view?.hideWaitDialog() })
    }

    /**
     * The area-list request sends an empty map, so it takes no filter.
     */
    override fun reqAddressArea() {
        val map = HashMap<String, String>()
        val baseUrl = "https://api.shop.example"
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api(baseUrl)?.reqAddressAreaListsync(map) },
                { arsListEntity -> view?.getAddressArea(arsListEntity!!) },
                { errCode, errMsg -> errMsg?.apply { view?.showToast(this) }
                        errCode?.apply { view?.operate(this) } },
                { view?.hideWaitDialog() })
    }

    /**
     * Sends the given id as parent_id and returns the street list under it.
     */
    override fun reqAddressStreet(id: String) {
        val map = HashMap<String, String>()
        map["parent_id"] = id
        val baseUrl = "https://api.shop.example"
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api(baseUrl)?.reqAddressStreetListsync(map) },
                { arsListEntity -> view?.getAddressStreet(arsListEntity!!) },
                { errCode, errMsg -> errMsg?.apply { view?.showToast(this) }
                        errCode?.apply { view?.operate(this) } },
                { view?.hideWaitDialog() })
    }

    /**
     * Deletes the address with this id; the view gets the reply through getAddressInfoDel.
     */
    override fun reqAddressDel(addressId: String) {
        val map = HashMap<String, String>()
        map["address_id"] = addressId
        val baseUrl = "https://api.shop.example"
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api(baseUrl)?.reqAddressDelsync(map) },
                { addressentity -> view?.getAddressInfoDel(addressentity!!) },
                { errCode, errMsg -> errMsg?.apply { view?.showToast(this) }
                        errCode?.apply { view?.operate(this) } },
                { view?.hideWaitDialog() })
    }
}
