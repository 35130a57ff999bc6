/*
 * Orders string-keyed map entries by key alone, using case-sensitive lexicographic String order;
 * values never affect the result.
 */
package com.example.jingpinji.presenter

class ComTaskEntryKeyComparator : Comparator<Map.Entry<String, String>> {
    override fun compare(first: Map.Entry<String, String>, second: Map.Entry<String, String>): Int {
        return first.key.compareTo(second.key)
    }

}
