/*
 * Presenter that starts account authentication list requests through GetAccountAuthListCall;
 * results are not returned here but arrive as events on the RxBus.
 */
package com.selmevia.sparrows.Home.more.listaccountauth;

import android.content.Context;
import android.util.Log;

public class ListAccountAuthPresenter implements IListAccoutAuth.Presenter{
    Context context;
    String offset;
    String limit;

    IListAccoutAuth.View view;

    public ListAccountAuthPresenter(Context context, IListAccoutAuth.View view, String offset, String limit){
    this.context=context;
    this.view=view;
    this.offset=offset;
    this.limit=limit;

    }

    @Override
    public void handleData(Object response){

    }

    @Override
    public void fetchList(String offset, String limit){
        // Only the offset is passed on; the call uses its own fixed page size of 30 regardless of
        // the limit argument.
        new GetAccountAuthListCall(context , offset);
        Log.e("fetchList","api");
    }

    @Override
    public void refreshList(){
        // Refreshing restarts from offset "0", requesting the first 30 entries.
        new GetAccountAuthListCall( context, "0");
        Log.e("refreshList","api");
    }





}
