/*
 * Declares a presenter that adds no members and relies only on what ShopRzSucessPresenter
 * provides.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.model.contract.ShopRzSucessContract

class ShopRzSucessImpl : ShopRzSucessContract.ShopRzSucessPresenter(){
}
