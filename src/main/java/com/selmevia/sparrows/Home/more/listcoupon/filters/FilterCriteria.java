/*
 * Callback through which the filter screen hands its chosen filter parameters to the fragment that
 * opened it.
 */
package com.selmevia.sparrows.Home.more.listcoupon.filters;

import java.util.HashMap;

public interface FilterCriteria {
    void setFilterCriteria(HashMap<String,String> map);
}
