/*
 * Shows the details of one product, chosen by the PRODUCT_SN argument. Each time its view is
 * created, loadProductDetail fetches the product and fills the image, name, category, capacity and
 * price, an optional site link, and a pager built from the description and ingredients. The tab
 * bar and pager follow each other: selecting a tab moves the pager, and swiping the pager selects
 * the tab. Product images pass through imageResizer, which scales them to a fixed width.
 */
package com.melvetec.howskinbiz.etc;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.Map;

import org.json.JSONObject;

public class Etc04Fragment extends Fragment {
    private final String TAG = Etc04Fragment.class.getSimpleName();

    @BindView(R.id.img_product)
    ImageView imgProduct;
    @BindView(R.id.txt_product_name)
    TextView txtProductName;
    @BindView(R.id.txt_product_category)
    TextView txtProductCategory;
    @BindView(R.id.txt_capacity_price)
    TextView txtCapacityPrice;
    @BindView(R.id.txt_product_url)
    TextView txtProductUrl;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.fragment_container)
    ViewPager viewPager;

    private View rootView;
    private Context context;
    private ProductDetailPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and the two tabs happen once, so a recreated view keeps its tabs
        // without adding duplicates.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.etc04_fragment, container, false);
            ButterKnife.bind(this, rootView);

            tabLayout.addTab(tabLayout.newTab().setText(R.string.msg_product_description));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.msg_product_ingredient));

            tabLayout.setTabTextColors(getResources().getColor(R.color.grey_100),
                    getResources().getColor(R.color.light_blue));

            // The tab position is used directly as the pager page index.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }

        context = getContext();

        // The product is fetched again on every view creation, not only the first.
        loadProductDetail();

        return rootView;
    }

    public void loadProductDetail() {
        Bundle bundle = getArguments();
        // Without a product number no request is made; only the alert is shown.
        if (bundle == null || !bundle.containsKey("PRODUCT_SN")) {
            AppUtils.showErrorAlert(this);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("product_sn", bundle.getInt("PRODUCT_SN"));

        ApiRequester.send(context, "/api/b2b/selectProductDetail.do", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A reply without data, or one that arrives after the fragment is detached, shows
                // the alert and leaves the views untouched.
                if (!response.has("data") || !isAdded()) {
                    AppUtils.showErrorAlert(Etc04Fragment.this);
                    return;
                }

                try {
                    Map<String, Object> data = AppUtils.toMap(response.getJSONObject("data"));

                    // The stored image path is appended to a fixed image host; a failed load shows
                    // the error drawable.
                    Picasso.get()
                            .load("http://images.example:8080/" + data.get("product_img_file_url"))
                            .transform(imageResizer)
                            .error(R.drawable.img_load_error)
                            .into(imgProduct);
                    txtProductName.setText((String) data.get("product_name"));
                    txtProductCategory.setText((String) data.get("product_category"));

                    // -1 인 경우 문의 전달
                    String price = data.get("price").equals("-1") ? getString(R.string.msg_ask_to_staff) : (String) data.get("price");
                    // For example, capacity "50ml" with price "-1" reads "50ml / " followed by the
                    // ask-staff text. A missing price field throws and lands in the catch.
                    String capacityPrice = (String) data.get("capacity") + " / " + price;
                    txtCapacityPrice.setText(capacityPrice);

                    // URL 링크
                    txtProductUrl.setMovementMethod(LinkMovementMethod.getInstance());
                    // Without a product URL the link view keeps whatever text it had before.
                    if (AppUtils.isNotEmpty(data.get("product_url"))) {
                        // API 24 and up take the mode flag; older versions use the one-argument
                        // form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            txtProductUrl.setText(Html.fromHtml("<a href=" + data.get("product_url") + ">" + getString(R.string.msg_open_product_site) + "</a>", Html.FROM_HTML_MODE_LEGACY));
                        }
                        else {
                            txtProductUrl.setText(Html.fromHtml("<a href=" + data.get("product_url") + ">" + getString(R.string.msg_open_product_site) + "</a>"));
                        }
                    }

                    // The child fragment manager ties the pager's page fragments to this fragment.
                    pagerAdapter = new ProductDetailPagerAdapter(getChildFragmentManager(), (String) data.get("product_desc"), (String) data.get("ingredient"));
                    viewPager.setAdapter(pagerAdapter);
                    // This keeps the selected tab in step with page swipes; the tab listener
                    // handles the other direction.
                    // The listener of an earlier load goes first.
                    viewPager.clearOnPageChangeListeners();
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(Etc04Fragment.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Crashlytics.logException(throwable);
                AppUtils.showErrorAlert(Etc04Fragment.this);
            }
        });
    }

    /**
     * Scales every loaded image to 700 pixels wide, keeping its aspect ratio: a 1400 by 1000
     * source has ratio 0.714 and becomes 700 by 500; smaller images are scaled up.
     */
    Transformation imageResizer = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            final int MAX_SIZE = 700;

            double imageRatio = (double) source.getHeight() / (double) source.getWidth();

            Bitmap resizeImage = Bitmap.createScaledBitmap(source, MAX_SIZE, (int) (MAX_SIZE * imageRatio), false);

            // createScaledBitmap can return the source itself; the source is recycled only when a
            // new bitmap replaced it, since Picasso expects a transformation to recycle an input
            // it does not return.
            if (resizeImage != source) {
                source.recycle();
            }

            return resizeImage;
        }

        @Override
        public String key() {
            // The key includes the current time, so no two calls return the same key.
            return "imageResize" + System.currentTimeMillis();
        }
    };
}
