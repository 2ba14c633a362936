/*
 * Category id and title pair, both set by the constructor and replaceable by setters. The fields
 * are package-private, so classes in this package can also read them directly.
 */
package com.selvovio.model;

public class CategoryModel {


    String Cat_id, Cat_title;

    public CategoryModel(String cat_id, String cat_title) {
        Cat_id = cat_id;
        Cat_title = cat_title;
    }

    public String getCat_id() {
        return Cat_id;
    }

    public void setCat_id(String cat_id) {
        Cat_id = cat_id;
    }

    public String getCat_title() {
        return Cat_title;
    }

    public void setCat_title(String cat_title) {
        Cat_title = cat_title;
    }
}
