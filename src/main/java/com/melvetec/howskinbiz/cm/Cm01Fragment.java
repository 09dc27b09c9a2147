/*
 * Shows the customer list for the screen. The list is fetched from the server once the activity is
 * created. A successful, non-empty response installs a CustomerListAdapter, an item-click handler
 * and a name-search watcher that filters the adapter as the user types. A tapped customer is
 * forwarded either to the fragment id passed in the TO_FRAGMENT argument, with the whole customer
 * map, or by default to screen 133 with only the customer's account_sn. A progress dialog covers
 * the request, and both request failures and response-parsing errors show an error alert and are
 * logged to Crashlytics.
 */
package com.melvetec.howskinbiz.cm;

import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class Cm01Fragment extends Fragment {
  
  /* Constants ------------------------------------------------------------------------------- */
  private static final String TAG = "Cm01Fragment";
  
  /* UI ------------------------------------------------------------------------------------ */
  
  @BindView(R.id.edt_search_name) EditText edtName;
  /**
   * Registered as the list's empty view in onCreateView, so it stays visible while the list has no
   * adapter or an empty one.
   */
  @BindView(R.id.txt_no_result) TextView txtNoList;
  @BindView(R.id.customer_list) ListView customerList;
  
  /**
   * Created again on every onCreateView call, shown by loadCustomers and dismissed by either
   * request callback.
   */
  private ProgressDialog progressDialog;
  
  /* Fields ---------------------------------------------------------------------------------- */
  private int toFragment = -1;
  /**
   * Stays null until a load returns at least one customer; the search watcher and the item-click
   * listener both read it, and both are attached only after it is assigned.
   */
  private CustomerListAdapter adapter;
  
  private View rootView;
  private Context context;
  
  /* 이름 조회 --------------------------------------------------------------------------------- */
  private TextWatcher searchWatcher = new TextWatcher() {
    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
      // The adapter cannot be null here, because this watcher is added in onSuccess only after the
      // adapter has been assigned.
      adapter.createFilter().filter(s);
    }
  
    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {
    }
  
    @Override
    public void afterTextChanged (Editable s) {
    }
  };
  
  /* Life cycle ------------------------------------------------------------------------------ */
  
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
    // The root view is kept across onCreateView calls, so the layout is inflated and ButterKnife
    // binds the view fields only the first time.
    if(rootView == null) {
      rootView = inflater.inflate(R.layout.cm01_fragment, container, false);
      setHasOptionsMenu(true);
      
      ButterKnife.bind(this, rootView);
    }
    
    // The context and arguments are read again on every call, even when the cached root view is
    // reused.
    context = getActivity();
    Bundle arguments = getArguments();
    // If TO_FRAGMENT is absent, toFragment stays -1, and openCustomer then uses the default detail
    // route.
    if(arguments != null && arguments.containsKey("TO_FRAGMENT")) {
      toFragment = arguments.getInt("TO_FRAGMENT");
    }
    
    customerList.setEmptyView(txtNoList);
    
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(getString(R.string.msg_loading));
    
    return rootView;
  }
  
  @Override
  public void onActivityCreated (Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    
    // The load starts here, after onCreateView has set the context and the progress dialog that
    // loadCustomers relies on.
    loadCustomers();
  }
  
  @Override
  public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_cm01, menu);
  }
  
  @Override
  public boolean onOptionsItemSelected (MenuItem item) {
    if(item.getItemId() == R.id.menu_add) {
      // The add item opens screen 132 with no arguments.
      AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 132, null);
    }
    // Returns the superclass result even for the add item, so the selection is not reported as
    // consumed here.
    return super.onOptionsItemSelected(item);
  }
  
  /* Customer list load ---------------------------------------------------------------------- */
  private void loadCustomers() {
    
    // Shown before the request is sent and dismissed in onSuccess's finally block or in onFailure.
    progressDialog.show();
    ApiRequester.send(context, "/api/b2b/selectCustomerList.do", null, new JsonHttpResponseHandler() {
      
      @Override
      public void onSuccess (int statusCode, Header[] headers, JSONObject response) {
        try {
          
          // 응답 결과 List 변환, Map 객체
          final List<Map<String, Object>> customers = AppUtils.toList(response.getJSONArray("data"));
          // An empty list creates no adapter and attaches no listeners, so the empty view remains
          // and typing in the search field does nothing.
          if(customers.size() != 0) {
            
            adapter = new CustomerListAdapter(context, customers);
            customerList.setAdapter(adapter);
            
            customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              
              @Override
              public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                
                // 고객 상세 화면 호출
                openCustomer((HashMap<String, Object>) adapter.getCustomer(position));
              }
            });
            
            // Attached only now that the adapter exists, so filtering never runs before the first
            // successful load.
            edtName.addTextChangedListener(searchWatcher);
          }
          
        }
        catch (Exception e) {
          // Catches every exception in parsing or binding, including a missing "data" array, and
          // shows the generic error alert instead.
          AppUtils.showErrorAlert(Cm01Fragment.this);
          com.crashlytics.android.Crashlytics.logException(e);
        }
        finally {
          // Runs whether parsing succeeded or threw, so the dialog closes on every success
          // callback.
          if(progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
        }
      }
      
      @Override
      public void onFailure (int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        com.crashlytics.android.Crashlytics.logException(throwable);
        
        // Unlike the success path, the failure path dismisses only while the fragment reports isAdded()
        // as true.
        if(progressDialog.isShowing() && Cm01Fragment.this.isAdded()) {
          progressDialog.dismiss();
        }
        AppUtils.showErrorAlert(Cm01Fragment.this);
      }
    });
    
  }
  
  /* Functions ------------------------------------------------------------------------------- */
  
  /* 고객정보 화면 호출 */
  public void openCustomer(HashMap<String, Object> customerMap) {
    
    // Two routes. With toFragment set to, say, 5, the whole map goes to fragment 5 under "map".
    // With toFragment at -1, only account_sn goes to screen 133 under CUSTOMER_SN.
    Bundle arguments = new Bundle();
    if(toFragment != -1) {
      arguments.putSerializable("map", customerMap);
      AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), toFragment, arguments);
    }
    else {
      // The cast unboxes, so account_sn must hold an Integer; any other type throws
      // ClassCastException.
      arguments.putInt("CUSTOMER_SN", (int)customerMap.get("account_sn"));
      AppUtils.showFragment(getActivity(), getActivity().getSupportFragmentManager(), 133, arguments);
    }
  }
}
