package com.example.jingpinji.presenter

import com.example.jingpinji.model.contract.StudyFragmentContract

/**
 * The study page makes no requests of its own; its tabs have their own presenters.
 */
class StudyPstImpl : StudyFragmentContract.StudyPresenter()
