/*
 * Keeps the chosen region and category tags in two static lists, shared by the whole process and
 * reached through a single lazily made instance. The add methods refuse a tag whose id already
 * matches one in the list, ignoring case, and the remove methods drop the first tag whose id
 * matches. clear swaps in a fresh instance, and since each new instance resets both lists, this
 * empties every selection. The static getters hand out the live lists, so edits made through them
 * bypass the duplicate check.
 */
package com.selmevia.sparrows.Data.Retrofit.Model.coupon.coupontags;

import java.util.ArrayList;
import java.util.List;

public class CouponTag {

    private static CouponTag uniqInstance;

    /**
     * Resetting works through the instance initializer below, not through any code here: making
     * the new object replaces both static lists.
     */
    public static void clear() {
        uniqInstance = new CouponTag();
    }

    /**
     * Until this or clear runs once, no instance exists, so both static lists are still null and
     * the static getters return null.
     */
    public static CouponTag getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new CouponTag();
        }

        return uniqInstance;
    }

    private CouponTag() {}

    private static List<RegionTag> regionTags;
    private static List<CategoryTag> categoryTags;

    // Every new instance resets the shared tag lists
    {
        regionTags = new ArrayList<>();
        categoryTags = new ArrayList<>();

    }

    public static List<RegionTag> getRegionTags() {
        return regionTags;
    }

    public boolean addRegionTag(RegionTag regionModel) {
        String regionId = regionModel.getRegionId();
        // Returns true only when the tag was added. With "north" already stored, adding a tag
        // whose id is "NORTH" returns false and the list is unchanged.
        return regionTags != null && !containsEqualRegionModel(regionTags, regionId) && regionTags.add(regionModel);
    }

    /**
     * The id is matched ignoring case. The method returns from inside the loop right after
     * removing, so the list is never changed while the iteration goes on.
     */
    public boolean removeRegionTag(String tag) {
        if (regionTags != null && containsEqualRegionModel(regionTags, tag)) {
            for (RegionTag model : regionTags) {
                if (model.getRegionId().equalsIgnoreCase(tag)) {
                    return regionTags.remove(model);
                }
            }
        }
        return false;
    }

    private boolean containsEqualRegionModel(List<RegionTag> list, String regionId) {
        for (RegionTag model : list) {
            if (model.getRegionId().equalsIgnoreCase(regionId)) {
                return true;
            }
        }
        return false;
    }

    public static List<CategoryTag> getCategoryTags() {
        return categoryTags;
    }

    public boolean addCategoryTag(CategoryTag categoryModel) {
        String categoryId = categoryModel.getCategoryId();
        // Follows the same rule as addRegionTag: duplicate ids, compared ignoring case, are
        // rejected with false.
        return categoryTags != null && !containsEqualCategoryModel(categoryTags, categoryId) && categoryTags.add(categoryModel);
    }

    /**
     * Like removeRegionTag, this removes only the first case-insensitive match and returns false
     * when none exists.
     */
    public boolean removeCategoryTag(String tag) {
        if (categoryTags != null && containsEqualCategoryModel(categoryTags, tag)) {
            for (CategoryTag model : categoryTags) {
                if (model.getCategoryId().equalsIgnoreCase(tag)) {
                    return categoryTags.remove(model);
                }
            }
        }
        return false;
    }

    private boolean containsEqualCategoryModel(List<CategoryTag> list, String categoryId) {
        for (CategoryTag model : list) {
            if (model.getCategoryId().equalsIgnoreCase(categoryId)) {
                return true;
            }
        }
        return false;
    }
}
