/*
 * Holds one posted entry with its ids, title, description, content id, author avatar and nickname.
 * Status and both timestamps are kept as strings, while num, is_good and is_reward are Ints.
 */
package com.example.jingpinji.model.bean

class Item(var id: String,
           var channel_id: String,
           var user_id: String,
           var title: String,
           var description: String,
           var content_id: String,
           var status: String,
           var create_ts: String,
           var update_ts: String,
           var avatar_url: String,
           var nickname: String,
           var num: Int,
           var is_good: Int,
           var is_reward:Int) {

    /**
     * Prints every property, quoting each string one.
     */
    override fun toString(): String {
        return "Item(id='$id', channel_id='$channel_id', user_id='$user_id', title='$title', description='$description', content_id='$content_id', status='$status', create_ts='$create_ts', update_ts='$update_ts', avatar_url='$avatar_url', nickname='$nickname', num=$num, is_good=$is_good, is_reward=$is_reward)"
    }
}
