/*
 * A titled group of selectable text items, each tagged with an int category.
 */
package com.prisalio.yhd.bean;

import java.util.ArrayList;
import java.util.List;

public class ChatQita {
    public String title;

    public List<Content> list;

    /**
     * Starts list empty rather than null, so items can be added at once.
     */
    public ChatQita() {
        list = new ArrayList<>();
    }

    /**
     * Inner class: create it as qita.new Content(text, 1); selected starts false.
     */
    public class Content {
        public String text;
        public boolean selected;
        public int classify;//     1-饮食 2-运动 3-睡眠 4-情绪 5-大便

        public Content(String text, int classify) {
            this.text = text;
            this.classify = classify;
        }
    }
}
