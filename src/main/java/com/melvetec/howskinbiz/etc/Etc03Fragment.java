/*
 * Shows a filterable, paged list of products: a category spinner, a search box and the skin,
 * region, sex and age codes from the fragment arguments together decide what loadProducts asks the
 * server for. Categories come from MemoryCache when present, otherwise from loadCategories, which
 * fills the cache and installs the spinner. Choosing a category, or typing in the box and waiting
 * one second, reloads from page 0. The scroll listener asks for the next page when scrolling stops
 * at the end, and the shared page and hasMoreData fields keep it from asking again until a reply
 * arrives. All results land in the one products list the adapter displays.
 */
package com.melvetec.howskinbiz.etc;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.MemoryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Etc03Fragment extends Fragment {
    private static final String TAG = Etc03Fragment.class.getSimpleName();

    @BindView(R.id.spinner_category)
    Spinner spinnerCategory;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_result)
    TextView txtNoResult;
    @BindView(R.id.edt_search_product)
    AppCompatEditText edtProductSearch;

    private View rootView;
    private Context context;
    private LinearLayoutManager layoutManager;
    private ProductAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; the delayed search runs there.
     */
    private Handler handler = new Handler();

    /**
     * Row maps from the server's data array; a first page replaces its contents and later pages
     * append to it.
     */
    private List<Map<String, Object>> products;
    /**
     * Parallel to categoryCodes: the spinner shows names by position and the selection listener
     * takes the code at the same position.
     */
    private ArrayList<String> categoryNames;
    private ArrayList<String> categoryCodes;

    /**
     * Read in onActivityCreated and sent, with the codes below, on every product request.
     */
    private int companySn;
    private String selectedCategoryCode;
    private String skinTypeCode;
    private String measRegionCode;
    private String sexCode;
    private String ageCode;
    /**
     * Gates the scroll listener: it is cleared when a next page is requested and set again from
     * the reply, so scrolling does not ask for another page until that reply comes back.
     */
    private boolean hasMoreData = true;
    /**
     * Set once the box holds text; nothing here clears it, so after that every edit, clearing the
     * box included, schedules a search.
     */
    private boolean searchPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once and reused when the fragment's view is recreated,
        // with its scroll listener; the lists and adapter below are rebuilt on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.etc03_fragment, container, false);
            ButterKnife.bind(this, rootView);
            recyclerView.addOnScrollListener(scrollListener);
        }

        context = getActivity();

        // Fresh empty lists on each view creation; onActivityCreated then fills them from the
        // cache or the network.
        categoryNames = new ArrayList<>();
        categoryCodes = new ArrayList<>();

        products = new ArrayList<>();
        layoutManager = new LinearLayoutManager(context);

        // The adapter holds the same list object as products, so clearing and refilling products
        // is what the list shows after adapter.notifyDataSetChanged() is called.
        adapter = new ProductAdapter(getActivity(), products, getFragmentManager());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // All four keys must be present; if any is missing, every code stays null, an error
            // alert is shown and loading still continues.
            if (bundle.containsKey("SKIN_TYPE_CODE") && bundle.containsKey("MEAS_REGION_CODE") &&
                    bundle.containsKey("SEX_CODE") && bundle.containsKey("AGE_CODE")) {
                skinTypeCode = bundle.getString("SKIN_TYPE_CODE");
                measRegionCode = bundle.getString("MEAS_REGION_CODE");
                sexCode = bundle.getString("SEX_CODE");
                ageCode = bundle.getString("AGE_CODE");
            } else {
                AppUtils.showErrorAlert(this);
            }
        } else {
            AppUtils.showErrorAlert(this);
        }

        companySn = AppUtils.getInt(context, "COMPANY_SN");
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.msg_loading));

        // The network is asked only when neither key is cached; otherwise names and codes are
        // copied from the cache, skipping any entry that is not a String.
        if (MemoryCache.get("CATEGORY") == null && MemoryCache.get("CATEGORY_CODE") == null) {
            loadCategories();
        } else {
            if (MemoryCache.get("CATEGORY") instanceof List) {
                for (Object obj : ((List) MemoryCache.get("CATEGORY"))) {
                    if (obj instanceof String) {
                        categoryNames.add((String) obj);
                    }
                }
            }

            if (MemoryCache.get("CATEGORY_CODE") instanceof List) {
                for (Object obj : ((List) MemoryCache.get("CATEGORY_CODE"))) {
                    if (obj instanceof String) {
                        categoryCodes.add((String) obj);
                    }
                }
            }

            ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, categoryNames);
            spinnerCategory.setAdapter(arrayAdapter);
            // The listener is what starts product loading: each selection calls loadProducts(0)
            // with that category's code.
            spinnerCategory.setOnItemSelectedListener(categorySelectedListener);

        }
    }

    @OnTextChanged(R.id.edt_search_product)
    public void onTextChanged(CharSequence text) {
        if (AppUtils.isNotEmpty(text)) {
            searchPending = true;
        }

        // Search one second after the last change
        if (searchPending) {
            long start = System.currentTimeMillis();

            if ((System.currentTimeMillis() - start) < 1000) {
                handler.removeMessages(0);
            }

            // Runs loadProducts(0) a second later on the handler's thread; since the box text is
            // read when the request is built, the request carries the box's latest text, not the
            // text of this change.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProducts(0);
                }
            }, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still waiting for its second does not run for a screen that is gone.
        handler.removeMessages(0);
    }

    /**
     * Requests one page of products with all current filters; start is the page index, 0 for a
     * fresh search. It stores start in page first, so the failure handler can tell whether a later
     * load has moved the page on since.
     */
    private void loadProducts(final int start) {
        page = start;
        // The dialog stays up until the success or failure handler dismisses it.
        progressDialog.show();

        RequestParams params = new RequestParams();
        params.put("company_sn", companySn);
        params.put("category_code", selectedCategoryCode);
        params.put("skin_type_code", skinTypeCode);
        params.put("product_name", edtProductSearch.getText());
        params.put("meas_region_code", measRegionCode);
        params.put("sex_code", sexCode);
        params.put("age_code", ageCode);
        // The page index as counted by page: 0 for a fresh load, then 1, 2 and so on for each
        // scroll to the end.
        params.put("START", start);

        ApiRequester.send(getActivity(), "/api/b2b/selectProductList.do",
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // getJSONArray throws when "data" is absent, which lands in the catch
                            // below: the error is logged, no alert is shown and the list stays as
                            // it was.
                            if (response.getJSONArray("data") != null && response.getJSONArray("data").length() > 0) {
                                List resultList = AppUtils.toList(response.getJSONArray("data"));
                                if (resultList.size() == 0) {
                                    return;
                                }

                                // A full page of 20 or more rows means another page may exist: 20
                                // rows set it true, 13 rows set it false and end paging.
                                hasMoreData = resultList.size() >= 20;

                                // Page 0 replaces the list and undoes any earlier no-result state;
                                // later pages only append.
                                if (start == 0) {
                                    products.clear();
                                    products.addAll(resultList);

                                    recyclerView.setVisibility(View.VISIBLE);
                                    txtNoResult.setVisibility(View.GONE);
                                } else {
                                    products.addAll(resultList);
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the no-result text; an empty later
                                // page keeps the rows already shown. Either way paging stops.
                                if (start == 0) {
                                    products.clear();

                                    recyclerView.setVisibility(View.GONE);
                                    txtNoResult.setVisibility(View.VISIBLE);
                                }

                                hasMoreData = false;
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();

                            Crashlytics.logException(e);
                        } finally {
                            // The catch may already have dismissed the dialog, so it is dismissed
                            // here only if still showing.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        progressDialog.dismiss();
                        // The failed page is asked for again at the next scroll to the end, unless a
                        // later load has moved the page on meanwhile (as Mh01 does).
                        if (page == start) {
                            hasMoreData = true;
                            page = start - 1;
                        }

                        AppUtils.showErrorAlert(Etc03Fragment.this);
                        Crashlytics.logException(throwable);
                    }
                });
    }

    /**
     * Fetches the category list, fills the shared name and code lists in matching order, caches
     * both in MemoryCache for the next view creation, and installs the spinner adapter and
     * listener.
     */
    private void loadCategories() {
        progressDialog.show();

        ApiRequester.send(getActivity(), "/api/common/selectCategoryList.do",
                null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // 카테고리 조회 성공
                            List resultList = AppUtils.toList(response.getJSONArray("data"));
                            // An empty reply leaves the spinner without an adapter, so no products
                            // load through a category selection.
                            if (resultList.size() == 0) {
                                return;
                            }

                            // The name and code of row i are added together, keeping spinner
                            // position i tied to code i.
                            for (int i = 0; i < resultList.size(); i++) {
                                categoryNames.add((String) ((Map) resultList.get(i)).get("product_category"));
                                categoryCodes.add((String) ((Map) resultList.get(i)).get("category_code"));
                            }

                            // Only a non-empty result is cached, so an empty one is fetched again
                            // next time.
                            if (categoryNames.size() != 0) {
                                MemoryCache.put("CATEGORY", categoryNames);
                                MemoryCache.put("CATEGORY_CODE", categoryCodes);

                                ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, categoryNames);
                                spinnerCategory.setAdapter(arrayAdapter);
                                spinnerCategory.setOnItemSelectedListener(categorySelectedListener);
                            }
                        } catch (Exception e) {
                            // 카테고리 조회 실패
                            progressDialog.dismiss();

                            AppUtils.showErrorAlert(Etc03Fragment.this);
                            Crashlytics.logException(e);
                        } finally {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        progressDialog.dismiss();

                        AppUtils.showErrorAlert(Etc03Fragment.this);
                        Crashlytics.logException(throwable);
                    }
                });
    }

    private AdapterView.OnItemSelectedListener categorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes categoryCodes directly, relying on names and codes having been
            // filled in the same order.
            selectedCategoryCode = categoryCodes.get(position);

            loadProducts(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Scroll measurements written by onScrolled and read only there.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    // The page last requested: every load sets it, so a new search or category pages on from 0.
    int page = 0;

    // Loads the next page once scrolling stops at the end of the list
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Whether the last scroll left the final item in view; read when the scroll state settles.
        boolean atBottom = false;

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            visibleItemCount = rv.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // The end is reached when the first visible position plus the visible child count
            // covers all items, e.g. first 15 plus 5 children reaches a total of 20; an empty list
            // never counts.
            atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only an idle stop at the end with more data expected loads; clearing hasMoreData
            // right after keeps later idle events from asking again before the reply.
            if (hasMoreData && atBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // ++page moves page to the next index before the call, e.g. from 0 to 1, and
                // loadProducts stores that same value back.
                loadProducts(++page);
                hasMoreData = false;
            }
        }
    };
}
