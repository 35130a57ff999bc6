/*
 * Turns a custom HTML tag into a pixel font size while Html.fromHtml builds its text: an opening
 * tag records where its text starts and its size attribute, and the matching closing tag applies
 * an AbsoluteSizeSpan over the text in between. Two stacks keep these pairs in step, so nested
 * tags close innermost first.
 */
package com.example.jingpinji.api.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.fromHtml 的自定义标签处理：如 &lt;myfont size='60px'&gt;文字&lt;/myfont&gt;，
 * 按 size（像素）给标签内的文字设字号。
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    /**
     * Parallel stacks: each opening tag pushes one entry onto both, and each closing tag pops one
     * from both.
     */
    private final Deque<int[]> starts = new ArrayDeque<>();
    private final Deque<String> sizes = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            starts.push(new int[]{output.length()});
            // A missing attribute becomes the text "null", which later fails to parse and leaves
            // the text unsized.
            sizes.push(String.valueOf(getAttribute(xmlReader, "size")));
            return;
        }
        // A closing tag with no recorded opening is ignored.
        if (starts.isEmpty()) {
            return;
        }
        int start = starts.pop()[0];
        String size = sizes.pop();
        try {
            // For size='60px', "60px" becomes "60" and the span sets 60 pixels; exclusive bounds
            // keep text appended later outside the span.
            output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size.trim().replace("px", ""))), start,
                    output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (NumberFormatException ignored) {
        }
    }

    /** 读取当前开始标签的属性（Html 的解析器不把属性交给 TagHandler，只能从解析器的当前元素取） */
    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            // Any reflection failure, such as a field that is not there, is caught below and
            // yields null.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Attributes atts = (Attributes) attsField.get(element);
            return atts == null ? null : atts.getValue(name);
        } catch (Exception e) {
            return null;
        }
    }
}
