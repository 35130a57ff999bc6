/*
 * Home-page data model: nullable today totals plus a list of TaskItem tasks, each task holding its
 * counts and countdowns as optional strings.
 */
package com.example.jingpinji.model.bean

/**
 * 精品汇首页实体类
 */
class JpInfoEntity {
    var activity_task: List<TaskItem>? = null
    var today_total:String? = null
    var today_countdown:String? = null

    /**
     * today_countdown is left out of this string.
     */
    override fun toString(): String {
        return "JpInfoEntity(activity_task=$activity_task, today_total=$today_total)"
    }

    /**
     * Every parameter defaults to null, so a TaskItem can be built with no arguments.
     */
    class TaskItem(
        var name: String? = null,
        var info: String? = null,
        var reward_info: String? = null,
        var img_url: String? = null,
        var type: String? = null,
        var total_count: String? = null,
        var done_count: String? = null,
        var countdown: String? = null,
        var browse_countdown: String? = null,
        var task_id: String? = null,
        var user_task_id: String? = null,//用户任务唯一id
    ) {
        /**
         * reward_info, browse_countdown and task_id are left out of this string.
         */
        override fun toString(): String {
            return "TaskItem(name=$name, info=$info, img_url=$img_url, type=$type, total_count=$total_count, done_count=$done_count, countdown=$countdown, user_task_id=$user_task_id)"
        }
    }
}
