/*
 * Adds no members; all behaviour comes from the inherited ShopRzPresenter.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.model.contract.ShopRzContract

class ShopRzImpl : ShopRzContract.ShopRzPresenter() {

}
