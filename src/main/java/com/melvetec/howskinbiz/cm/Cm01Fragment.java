package com.melvetec.howskinbiz.cm;

import a.a.a.a.e_2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.h;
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

import com.b.a.a.i;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Customer list screen; when TO_FRAGMENT is passed, picking a customer forwards the whole customer
 * map to that screen instead of the detail screen.
 */
@SuppressWarnings("unused")
public class Cm01Fragment extends h {
  
  /* Constants ------------------------------------------------------------------------------- */
  private static final String TAG = "Cm01Fragment";
  
  /* UI ------------------------------------------------------------------------------------ */
  
  @BindView EditText edtName;
  @BindView TextView txtNoList;
  @BindView ListView customerList;
  
  private ProgressDialog progressDialog;
  
  /* Fields ---------------------------------------------------------------------------------- */
  private int toFragment = -1;
  private CustomerListAdapter adapter;
  
  private View rootView;
  private Context context;
  
  /* 이름 조회 --------------------------------------------------------------------------------- */
  private TextWatcher searchWatcher = new TextWatcher() {
    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
      // adapter is only created once a non-empty list arrives, and this watcher is attached only
      // then, so typing before that never reaches a null adapter.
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
  public View a (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
    // The view is inflated and bound only once and reused when the fragment returns, so bound
    // fields keep their state across re-creation of the view.
    if(rootView == null) {
      rootView = inflater.inflate(R.layout.cm01_fragment, container, false);
      b(true);
      
      ButterKnife.a(this, rootView);
    }
    
    // Context and arguments are re-read on every view creation, unlike the cached root view.
    context = g();
    Bundle arguments = c();
    if(arguments != null && arguments.containsKey("TO_FRAGMENT")) {
      toFragment = arguments.getInt("TO_FRAGMENT");
    }
    
    // With no adapter set, or an empty result, the list shows txtNoList instead.
    customerList.setEmptyView(txtNoList);
    
    progressDialog = new ProgressDialog(context);
    progressDialog.setMessage(a(R.string.msg_loading));
    
    return rootView;
  }
  
  @Override
  public void h (Bundle savedInstanceState) {
    super.h(savedInstanceState);
    
    // Loading is started here rather than in view creation, so the progress dialog built there
    // already exists.
    loadCustomers();
  }
  
  @Override
  public void a (Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_cm01, menu);
  }
  
  @Override
  public boolean a (MenuItem item) {
    if(item.getItemId() == R.id.menu_add) {
      // 132 is the screen id passed to AppUtils.showFragment for the add action.
      AppUtils.showFragment(g(), g().f(), 132, null);
    }
    return super.a(item);
  }
  
  /* Customer list load ---------------------------------------------------------------------- */
  private void loadCustomers() {
    
    progressDialog.show();
    ApiRequester.send(context, "/api/b2b/selectCustomerList.do", null, new i() {
      
      @Override
      public void a (int statusCode, e_2[] headers, JSONObject response) {
        try {
          
          // 응답 결과 List 변환, Map 객체
          final List<HashMap<String, Object>> customers = AppUtils.toList(response.getJSONArray("data"));
          // An empty result leaves no adapter, no click handler and no search watcher, so only the
          // empty view is shown.
          if(customers.size() != 0) {
            
            adapter = new CustomerListAdapter(context, customers);
            customerList.setAdapter(adapter);
            
            customerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              
              @Override
              public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                
                // 고객 상세 화면 호출
                openCustomer(customers.get(position));
              }
            });
            
            // Each successful non-empty load adds the same watcher again; a second load would make
            // every keystroke filter more than once.
            edtName.addTextChangedListener(searchWatcher);
          }
          
        }
        catch (Exception e) {
          AppUtils.showErrorAlert(Cm01Fragment.this);
          com.crashlytics.android.a_2.a(e);
        }
        finally {
          // Dismissal sits in finally so the dialog closes whether parsing succeeds or throws.
          if(progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
        }
      }
      
      @Override
      public void a (int statusCode, e_2[] headers, Throwable throwable, JSONObject errorResponse) {
        com.crashlytics.android.a_2.a(throwable);
        
        // Unlike the success path, the failure path dismisses only while the fragment reports l()
        // as true.
        if(progressDialog.isShowing() && Cm01Fragment.this.l()) {
          progressDialog.dismiss();
        }
        AppUtils.showErrorAlert(Cm01Fragment.this);
      }
    });
    
  }
  
  /* Functions ------------------------------------------------------------------------------- */
  
  /* 고객정보 화면 호출 */
  public void openCustomer(HashMap<String, Object> customerMap) {
    
    Bundle arguments = new Bundle();
    if(toFragment != -1) {
      arguments.putSerializable("map", customerMap);
      AppUtils.showFragment(g(), g().f(), toFragment, arguments);
    }
    else {
      // The cast requires account_sn to be stored as an Integer; a Long or String value throws
      // ClassCastException.
      arguments.putInt("CUSTOMER_SN", (int)customerMap.get("account_sn"));
      // Without a target screen, only the customer number goes to screen 133.
      AppUtils.showFragment(g(), g().f(), 133, arguments);
    }
  }
}
