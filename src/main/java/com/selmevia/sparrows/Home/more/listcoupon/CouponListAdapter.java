/*
 * Binds coupon records to ticket-style RecyclerView rows. Each bind fills the title, channel,
 * offer and new-badge views, formats the validity window in the user's saved time zone, spells the
 * coupon code one character per TextView, and draws the same code as a Code 128 barcode bitmap
 * through encodeAsBitmap. Row clicks go back to the host through ICouponClick, which also receives
 * the coupon layout of the row marked for export. The export flag and position set by onExport or
 * updateExportedCoupon persist across binds and decide which row shows its full description.
 */
package com.selmevia.sparrows.Home.more.listcoupon;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.selmevia.sparrows.Data.Retrofit.Model.coupon.CouponDetails;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreference;
import com.selmevia.sparrows.Data.SharedPreference.SharedPreferenceKeys;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.Utils.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.BaseViewHolder> {

    /**
     * Stored as the reference passed in, with no copy. Bind and the holder's click handlers index
     * it by adapter position, so it must stay in step with the change notifications this adapter
     * receives.
     */
    private List<CouponDetails> couponList;
    private Context context;
    private ICouponClick iCouponClick;
    private BaseViewHolder holderView;

    /**
     * Matches the pattern passed to DateUtils.getUTCToLocal, so its result can be parsed back into
     * a Date. targetFormat then re-renders that Date with a month abbreviation and a 12-hour
     * clock, so an hour of 14 shows as 02 with PM.
     */
    private DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.ENGLISH);
    /**
     * Together with exportPosition, this marks the single row whose description is shown expanded
     * and whose layout is handed to updateExportLayout. It stays set until onExport or
     * updateExportedCoupon changes it.
     */
    boolean isExport = false;
    int exportPosition;
    /**
     * Read by the first BaseViewHolder constructed, which clears it, so the scroll-to-coupon
     * search runs once per adapter.
     */
    private boolean fromNotification;
    private String couponId;

    /**
     * Callbacks into the hosting screen; the adapter only invokes them and keeps nothing they
     * produce.
     */
    public interface ICouponClick {
        void onTakeScreenShot();

        void onScrollToPosition(int position);

        void updateExportLayout(LinearLayout layout);

        void onChannelClick(CouponDetails coupon);

        void onMoreItemClick(ImageView ivMoreIcon, CouponDetails couponDetails, int position, TextView txtDescription);
    }

    CouponListAdapter(Context context, List<CouponDetails> couponLists, ICouponClick iCouponClick,
                      boolean fromNotification, String couponId) {
        this.couponList = couponLists;
        this.context = context;
        this.iCouponClick = iCouponClick;
        this.fromNotification = fromNotification;
        this.couponId = couponId;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_coupon_list_item_ticket, null);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holderView = holder;
        // Holders are recycled, so the character views and barcode image added for a previous
        // coupon are cleared before new ones are added; without this they would pile up in the
        // row.
        holder.layoutCouponCode.removeAllViews();
        holder.layoutBarcode.removeAllViews();
        if (couponList != null && couponList.size() > 0) {
            final CouponDetails coupon = couponList.get(position);

            holder.txtName.setText(coupon.getTitle());
            holder.txtChannelName.setText(coupon.getChannelName());

            holder.txtOff.setText(coupon.getOffer());

            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between new and old coupons.
            if (coupon.isNew())
                holder.txtNew.setVisibility(View.VISIBLE);
            else
                holder.txtNew.setVisibility(View.INVISIBLE);


            String valid_to = coupon.getValidTo();
            String valid_from = coupon.getValidFrom();
            holder.txtDate.setVisibility(View.VISIBLE);

            // An empty saved zone falls back to the device's default zone ID, so the conversion
            // below always receives a zone.
            String savedTimeZone = SharedPreference.getInstance().getStringPreference(SharedPreferenceKeys.USER_TIMEZONE);
            if (savedTimeZone.isEmpty())
                savedTimeZone = TimeZone.getDefault().getID();


            // There are four cases: both bounds give a from-to range, only a start gives a "from"
            // prefix, only an end gives an "up to" prefix, and with neither the date line is
            // hidden. A blank string or the all-zero timestamp counts as a missing bound.
            if (!TextUtils.isEmpty(valid_to) && !TextUtils.isEmpty(valid_from) &&
                    !valid_to.equals("0000-00-00 00:00:00") && !valid_from.equals("0000-00-00 00:00:00")) {
                String from_time = null, to_time = null;
                try {

                    // Each bound goes from a UTC string to a local string in the same pattern,
                    // then to a Date, and then out through targetFormat. A ParseException from any
                    // step sets both values to null.
                    from_time = DateUtils.getUTCToLocal(valid_from, savedTimeZone, "yyyy-MM-dd HH:mm:ss");
                    to_time = DateUtils.getUTCToLocal(valid_to, savedTimeZone, "yyyy-MM-dd HH:mm:ss");


                    Date from = originalFormat.parse(from_time);
                    Date to = originalFormat.parse(to_time);
                    to_time = targetFormat.format(to);
                    from_time = targetFormat.format(from);

                } catch (ParseException e) {
                    e.printStackTrace();
                    from_time = null;
                    to_time = null;
                }

                // The U+200E left-to-right marks around each date keep the date text in
                // left-to-right order when the surrounding string is laid out right to left.
                holder.txtDate.setText("\u200E" + from_time + "\u200E " + context.getString(R.string.to) + " \u200E" + to_time + "\u200E");
            } else if (!TextUtils.isEmpty(valid_from) && !valid_from.equals("0000-00-00 00:00:00")) {


                String from_time = null;
                try {

                    from_time = DateUtils.getUTCToLocal(valid_from, savedTimeZone, "yyyy-MM-dd HH:mm:ss");
                    Date from = originalFormat.parse(from_time);
                    from_time = targetFormat.format(from);
                } catch (ParseException e) {
                    e.printStackTrace();
                    from_time = null;
                }

                holder.txtDate.setText(context.getString(R.string.from) + " \u200E" + from_time);
            } else if (!TextUtils.isEmpty(valid_to) && !valid_to.equals("0000-00-00 00:00:00")) {

                String to_time = null;
                try {

                    to_time = DateUtils.getUTCToLocal(valid_to, savedTimeZone, "yyyy-MM-dd HH:mm:ss");
                    Date to = originalFormat.parse(to_time);
                    to_time = targetFormat.format(to);

                } catch (ParseException e) {
                    e.printStackTrace();
                    to_time = null;
                }
                holder.txtDate.setText(context.getString(R.string.up_to) + " \u200E" + to_time);

            } else {
                holder.txtDate.setVisibility(View.INVISIBLE);
            }
            String couponCode = coupon.getCouponCode();

            // Each character becomes its own TextView with 5 px side margins and 20 px side
            // padding, so a six-character code adds six spaced views to layoutCouponCode.
            for (int i = 0; i < couponCode.length(); i++) {
                TextView tvCouponCode = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                tvCouponCode.setLayoutParams(params);
                tvCouponCode.setText(String.valueOf(couponCode.charAt(i)));
                tvCouponCode.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                tvCouponCode.setPadding(20, 0, 20, 0);
                holder.layoutCouponCode.addView(tvCouponCode);
            }

            // Only the marked export row gets the read-less form and is passed to
            // updateExportLayout; every other row gets the collapsed read-more form.
            if (isExport && exportPosition == position) {
                coupon.setDescription(coupon.getDescription());
                couponList.set(exportPosition, coupon);
                holder.txtDescription.setText(coupon.getDescription());
                GlobalMethods.addReadLess(coupon.getDescription(), holder.txtDescription, context);
                iCouponClick.updateExportLayout(holder.layoutCoupon);
            } else {
                holder.txtDescription.setText(coupon.getDescription());
                GlobalMethods.addReadMore(coupon.getDescription(), holder.txtDescription, context);
            }

            // The stored image value is a path appended to a fixed base address and loaded by the
            // Fresco view. The 4.43 aspect ratio sets the banner's height from its width.
            String couponUrl = "https://images.example/" + coupon.getImageUrl();
            holder.imgCoupon.setImageURI(Uri.parse(couponUrl));
            holder.imgCoupon.setAspectRatio(4.43F);

            // A new ImageView is created on each bind to hold the 400 by 50 barcode of the coupon
            // code. If encoding throws or returns null, the empty ImageView is still added.
            ImageView imageView = new ImageView(context);
            try {
                Bitmap bitmap = encodeAsBitmap(coupon.getCouponCode(), BarcodeFormat.CODE_128, 400, 50);
                imageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            holder.layoutBarcode.addView(imageView);
        }
    }


    /**
     * A null list reports zero rows, so no bind runs until data exists.
     */
    @Override
    public int getItemCount() {
        return couponList == null ? 0 : couponList.size();
    }

    /**
     * Records the export row and asks RecyclerView to rebind only that position, which sends it
     * through the export branch of onBindViewHolder.
     */
    public void onExport(String description, int position, boolean isExport) {
        this.isExport = isExport;
        exportPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Has the same effect as onExport; passing false returns the row to its collapsed form on the
     * rebind.
     */
    public void updateExportedCoupon(int position, boolean isExport) {
        this.isExport = isExport;
        this.exportPosition = position;
        notifyItemChanged(position);

    }


    /**
     * Caches a row's child views once per inflated view. Its click handlers look up the coupon by
     * adapter position when the click happens, not when the row was bound.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtNew;
        ImageView imgMore;
        TextView txtChannelName;
        TextView txtOff;
        TextView txtDescription;
        TextView txtDate;
        SimpleDraweeView imgCoupon;
        LinearLayout layoutCouponCode;
        LinearLayout layoutCoupon;
        LinearLayout layoutBarcode;

        BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtNew = itemView.findViewById(R.id.txt_new);
            imgMore = itemView.findViewById(R.id.img_more);
            imgCoupon = itemView.findViewById(R.id.img_coupon);
            txtChannelName = itemView.findViewById(R.id.txt_channel_name);
            txtOff = itemView.findViewById(R.id.txt_off);
            txtDescription = itemView.findViewById(R.id.txt_description);
            txtDate = itemView.findViewById(R.id.txt_date);
            layoutCouponCode = itemView.findViewById(R.id.layout_coupon_code);
            layoutCoupon = itemView.findViewById(R.id.layout_coupon);
            layoutBarcode = itemView.findViewById(R.id.layout_barcode);

            // Scroll to the coupon opened from a notification, searching only the first entries
            if (fromNotification) {
                fromNotification = false;
                // Checks indices 0 to 30 (31 entries); the break triggers at i = 31. This runs
                // only for the first holder created, and a non-numeric couponId throws
                // NumberFormatException.
                for (int i = 0; i < couponList.size(); i++) {
                    if (i > 30)
                        break;
                    if (couponList.get(i).getId() == Integer.parseInt(couponId)) {
                        iCouponClick.onScrollToPosition(i);
                        break;
                    }
                }
            }

            // The badge is hidden before the position check, so a click on a row that is being
            // removed still clears it. The callback fires only for a valid position.
            imgMore.setOnClickListener(view -> {
                txtNew.setVisibility(View.INVISIBLE);
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                iCouponClick.onMoreItemClick(imgMore, couponList.get(getAdapterPosition()),
                        getAdapterPosition(), txtDescription);
            });

            // Tapping the row hides the badge in the view only; the coupon's isNew value is
            // untouched, so the next bind shows the badge again.
            itemView.setOnClickListener(view -> {
                txtNew.setVisibility(View.INVISIBLE);
            });

            txtChannelName.setOnClickListener(view -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                iCouponClick.onChannelClick(couponList.get(getAdapterPosition()));
            });
        }
    }

    /**
     * Opaque ARGB colours for set and unset barcode modules.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Encodes contents into a BitMatrix with ZXing and copies it into an ARGB_8888 bitmap row by
     * row. Null contents, or an IllegalArgumentException from the writer, yield null instead of a
     * bitmap.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        if (contents == null) {
            return null;
        }
        String characterSet = guessAppropriateEncoding(contents);
        Map<EncodeHintType, String> encodingHints = null;
        if (characterSet != null) {
            encodingHints = new EnumMap<>(EncodeHintType.class);
            encodingHints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, width, height, encodingHints);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
        // The matrix can differ from the requested size, so the bitmap takes the matrix's own
        // width and height. Pixel (x, y) lands at index y * cWidth + x; for example, a 400-wide
        // matrix puts (3, 2) at 803.
        int cWidth = result.getWidth();
        int cHeight = result.getHeight();
        int[] pixels = new int[cWidth * cHeight];
        for (int y = 0; y < cHeight; y++) {
            int offset = y * cWidth;
            for (int x = 0; x < cWidth; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, cWidth, 0, 0, cWidth, cHeight);
        return bitmap;
    }

    /**
     * Returns UTF-8 as soon as any character is above 0xFF. For input entirely within Latin-1 it
     * returns null, so no hints map is built and the writer uses its default character set.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
