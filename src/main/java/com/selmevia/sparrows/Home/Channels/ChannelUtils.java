/*
 * Maps English channel category names to Arabic display labels and returns the input unchanged
 * when no label exists.
 */
package com.selmevia.sparrows.Home.Channels;

public class ChannelUtils {

    /**
     * Matching is exact and case-sensitive: "Health" is mapped, but "health" is returned as it is.
     * A null name throws at the first equals call.
     */
    public static String getArabicForChannelCategory(String categoryName){
        if (categoryName.equals("Free")){
            return "مجانا";
        } else if (categoryName.equals("Paid")){
            return "دفع";
        } else if (categoryName.equals("Club")){
            return "نادي";
        } else if (categoryName.equals("Media")){
            return "اعلام";
        } else if (categoryName.equals("Business")){
            return "اعمال";
        } else if (categoryName.equals("Shopping")){
            return "تسوق";
        } else if (categoryName.equals("Food and Beverage")){
            return "أغذية وشراب";
        } else if (categoryName.equals("Health")){
            return "صحة";
        } else if (categoryName.equals("Sports goods")){
            return "منتجات رياضية";
        } else if (categoryName.equals("Athlete")){
            return "رياضي";
        } else if (categoryName.equals("Photographer")){
            return "مصور";
        } else if (categoryName.equals("Outdoor Goods")){
            return "منتجات برية";
        } else if (categoryName.equals("Other")){
            return "أخرى";
        } else return categoryName;
    }

}
