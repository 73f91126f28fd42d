package com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags;

/**
 * A category picked for a new coupon: category name, sub-category name and the sub-category id.
 * Built by the app, never parsed.
 */
public class CategoryTag {

    private String categoryName;
    private String subCategoryName;
    private String categoryId;

    public CategoryTag(String categoryName, String subCategoryName, String categoryId) {
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
