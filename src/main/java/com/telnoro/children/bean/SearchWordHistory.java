package com.telnoro.children.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The search words kept in SharedPreferences. toString gives the JSON that JSON.parseObject reads
 * back into this class.
 */
public class SearchWordHistory {

    private List<String> wordList = new ArrayList<>();

    public List<String> getWordList() {
        return wordList;
    }

    public void setWordList(List<String> wordList) {
        this.wordList = wordList == null ? new ArrayList<String>() : wordList;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
