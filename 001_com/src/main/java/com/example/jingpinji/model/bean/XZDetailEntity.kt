/*
 * Carries the current level, a lock flag and per-level entries with status and experience strings,
 * plus debug text for each class.
 */
package com.example.jingpinji.model.bean

/**
 * Desc: 先知杀牌
 */
class XZDetailEntity(val level_current: Int, val lock_status: Int, val level_list: List<LevelItem>) {

    /**
     * As an inner class, an entry can only be built through an owning entity instance.
     */
    inner class LevelItem(val level: Int, val name: String, val pic: String, val status: Int,
                          val exp_medal: String, val exp_update: String, val exp_get: String, val exp_portion: String ) {
        override fun toString(): String {
            return "LevelItem(level=$level, name='$name', pic='$pic', status=$status, " +
                    "exp_medal='$exp_medal', exp_update='$exp_update', exp_get='$exp_get', exp_portion='$exp_portion')"
        }
    }


    override fun toString(): String {
        return "XZDetailEntity(level_current=$level_current, level_list=$level_list)"
    }
}
