/*
 * Groups two lists of strings, images and videos, with no behavior.
 */
package com.example.jingpinji.model.bean

class ChatH5Entity(var images:List<String>,var videos:List<String>){
}
