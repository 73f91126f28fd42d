/*
 * Turns a country cursor into list rows showing name and code, with a letter header on a row whose
 * name starts with a different letter than the row before. The same cursor feeds the fast
 * scroller's bubble letter, and a tap on a row's header layout passes the cursor and row position
 * to the OnCountrySelected given at construction. Binding and the bubble both move the shared
 * cursor, so no caller may rely on its current position; selectedCountry moves it again before
 * reading.
 */
package com.selmevia.sparrows.Signup.CountryChooser;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmevia.sparrows.Components.SparrowFastScroller;
import com.selmevia.sparrows.R;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> implements SparrowFastScroller.BubbleTextGetter{

    /**
     * Column positions in the cursor's row, valid only while the query returns all columns in
     * table order.
     */
    public static final int COL_COUNTRY_CODE = 1;
    public static final int COL_COUNTRY_NAME = 2;

    private Cursor mCursor;


    void swapCountryCursor(Cursor cursor){
        mCursor = cursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor(){
        return mCursor;
    }

    public void setCursor(Cursor cursor){
        mCursor = cursor;
    }

    @Override
    public String getTextToShowInBubble(int pos) {

        String bubbleText = "";

        if (mCursor != null){

            // moveToFirst returning false means an empty cursor, which yields an empty bubble
            // text.
            if (mCursor.moveToFirst()) {

                mCursor.moveToPosition(pos);

                // Example: a name "Albania" gives the bubble text "A".
                bubbleText = Character.toString((mCursor.getString(CountryListAdapter.COL_COUNTRY_NAME).charAt(0)));
            }
        }
        return bubbleText;
    }

    private OnCountrySelected onCountrySelected;

    CountryListAdapter(OnCountrySelected returnCountry) {
        onCountrySelected = returnCountry;

    }

    @NonNull
    @Override
    public CountryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.row_country_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        if (mCursor != null){
            mCursor.moveToPosition(position);

            String country_code = mCursor.getString(COL_COUNTRY_CODE);
            String country_name = mCursor.getString(COL_COUNTRY_NAME);

            viewHolder.text_country_name.setText(country_name);
            // The leading space separates the code from the name, e.g. code "44" is shown as "
            // 44".
            viewHolder.text_country_code.setText(String.format(" %s",country_code));

            String country_sort = country_name.substring(0, 1);

            // Example: rows "Algeria", "Angola", "Benin": row 0 always gets header "A", row 1
            // matches its predecessor and is left unset, row 2 gets "B"; the comparison ignores
            // case.
            if (position > 0) {
                mCursor.moveToPosition(position - 1);

                if (!country_sort.equalsIgnoreCase(mCursor.getString(COL_COUNTRY_NAME).substring(0, 1))) {
                    viewHolder.m_country_view.setText(country_sort);
                    viewHolder.m_country_view.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.m_country_view.setText(country_sort);
                viewHolder.m_country_view.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mCursor == null) {
            count = 0;
        } else {
            count = mCursor.getCount();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only rebound at the position it was
        // built for and a header set visible is never carried to another row.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_country_name, text_country_code;
        TextView m_country_view;
        LinearLayout iL_country_header;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
             text_country_name = itemView.findViewById(R.id.text_country_name);
             text_country_code = itemView.findViewById(R.id.text_country_code);
             iL_country_header = itemView.findViewById(R.id.iL_country_header);
             m_country_view = itemView.findViewById(R.id.m_country_view);

            // The lambda reads the adapter's mCursor at click time, so the listener receives
            // whichever cursor is current then.
            iL_country_header.setOnClickListener(v -> onCountrySelected.selectedCountry(mCursor, getAdapterPosition()));

        }
    }
}
