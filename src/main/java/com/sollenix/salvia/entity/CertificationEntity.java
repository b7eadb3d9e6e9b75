/*
 * Holds a certification response made of an optional list of keyword marks, a list of level items
 * and a label. The items keep experience and next-level distance as text, and two getters turn
 * that text into ints so callers need no parsing of their own. The outer class and both nested
 * classes are Serializable, so a whole instance can travel inside a Serializable container. The
 * class is also typed as a BirthdayResp.
 */
package com.sollenix.salvia.entity;

import com.sollenix.salvia.api.resp.BirthdayResp;

import java.io.Serializable;
import java.util.ArrayList;

public class CertificationEntity implements BirthdayResp, Serializable {
    /**
     * Unlike list, this field starts as null, so getMarks returns null until setMarks has been
     * called.
     */
    private ArrayList<Mark> marks;

    /**
     * One keyword entry with an id and a count, stored as given with no checks.
     */
    public static class Mark implements Serializable {
        private String keyword;
        private int id;
        private int count;

        public int getCount() {
            return this.count;
        }

        public int getId() {
            return this.id;
        }

        public String getKeyword() {
            return this.keyword;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * One level entry: experience and next-level distance arrive as strings, while expThisLevel
     * and expLevelLength are already ints.
     */
    public static class MyItem implements Serializable {
        private String credit;
        private String exp;
        private int expLevelLength;
        private int expThisLevel;
        private String level_name;
        private String name;
        private String next_level_distance;
        private String uri;

        public String getCredit() {
            return this.credit;
        }

        public String getExp() {
            return this.exp;
        }

        /**
         * Integer.parseInt throws on null, empty text, decimals or values outside the int range,
         * and the catch turns every such case into 0. For example, "1500" gives 1500, but "1,500"
         * or "12.5" gives 0. A 0 result therefore cannot tell a real "0" from bad input.
         */
        public int getExpInt() {
            try {
                return Integer.parseInt(this.exp);
            } catch (Exception e) {
                return 0;
            }
        }

        public int getExpLevelLength() {
            return this.expLevelLength;
        }

        public int getExpThisLevel() {
            return this.expThisLevel;
        }

        public String getLevel_name() {
            return this.level_name;
        }

        public String getName() {
            return this.name;
        }

        public String getNext_level_distance() {
            return this.next_level_distance;
        }

        /**
         * Follows the same rule as getExpInt, applied to next_level_distance: "300" gives 300,
         * while null or "n/a" gives 0.
         */
        public int getNextLevelDistanceInt() {
            try {
                return Integer.parseInt(this.next_level_distance);
            } catch (Exception e) {
                return 0;
            }
        }

        public String getUri() {
            return this.uri;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public void setExpLevelLength(int expLevelLength) {
            this.expLevelLength = expLevelLength;
        }

        public void setExpThisLevel(int expThisLevel) {
            this.expThisLevel = expThisLevel;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNext_level_distance(String next_level_distance) {
            this.next_level_distance = next_level_distance;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * The list is created when the object is built, so getList is non-null unless setList is given
     * null. setList stores the reference it is handed.
     */
    private ArrayList<MyItem> list = new ArrayList();
    private String label;

    public String getLabel() {
        return this.label;
    }

    public ArrayList<MyItem> getList() {
        return this.list;
    }

    public ArrayList<Mark> getMarks() {
        return this.marks;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setList(ArrayList<MyItem> list) {
        this.list = list;
    }

    public void setMarks(ArrayList<Mark> marks) {
        this.marks = marks;
    }
}
