/*
 * Holds a generic list of items, which is created on the first addItems call or supplied whole
 * through setItems. getModuleItems builds a shortened copy of that list for a compact display.
 */
package com.sollenix.salvia.api.resp;

import java.util.ArrayList;
import java.util.List;

public class CommonArrayResp<T> implements BirthdayResp {

    /**
     * Starts null, so getItems returns null until addItems or setItems has run.
     */
    private ArrayList<T> items;

    public void addItems(T obj) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(obj);
    }

    /**
     * Expects items to be filled first. With 3 items it returns the first 2, with 5 or more it
     * returns the first 4, and with 0, 1, 2 or exactly 4 it returns all of them. The result is
     * always a new list.
     */
    public List<T> getModuleItems() {
        ArrayList<T> moduleList = new ArrayList<>();
        if (items.size() == 3) {
            //只有3项时，显示前2项
            moduleList.add(items.get(0));
            moduleList.add(items.get(1));
        } else if (items.size() > 4) {
            //超过4以上，显示前4项
            moduleList.add(items.get(0));
            moduleList.add(items.get(1));
            moduleList.add(items.get(2));
            moduleList.add(items.get(3));
        } else {
            //其余结果都显示
            moduleList.addAll(items);
        }
        return moduleList;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }
}
