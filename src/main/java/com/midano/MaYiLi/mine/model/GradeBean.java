package com.midano.MaYiLi.mine.model;

/** A merchant grade (等级) card: level 0..5, its value, picture (type = drawable id), texts, and whether it is the current one. */
public class GradeBean {
    private int level;
    private int levelvalue;
    private int type;
    private String name;
    private String title;
    private String content;
    private boolean current;

    public int getLevel() { return level; }
    public int getLevelvalue() { return levelvalue; }
    public int getType() { return type; }
    public String getName() { return name; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public boolean isCurrent() { return current; }
}
