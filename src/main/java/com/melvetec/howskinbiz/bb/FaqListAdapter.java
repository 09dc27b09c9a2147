/*
 * Backs an expandable FAQ list in which each item map gives one group row with its title and one
 * child row with its body. A body is fetched by "board_sn" only when its child row is drawn, and
 * is stored in MemoryCache so later draws reuse it without a request. Replies arrive
 * asynchronously, so each body view is tagged with the FAQ it currently shows, and a reply writes
 * text only if that tag still matches. Expanding a group collapses the one opened before it, which
 * keeps a single answer open.
 */
package com.melvetec.howskinbiz.bb;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.crashlytics.android.Crashlytics;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.ApiRequester;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.MemoryCache;
import com.melvetec.howskinbiz.common.ViewFinder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class FaqListAdapter extends BaseExpandableListAdapter {

    private static final String tag = "b";

    private List<Map<String, Object>> items;
    private Activity activity;
    private ExpandableListView listView;
    /**
     * Holds the position of the last expanded group, or -1 before any group has been expanded.
     * Collapsing a group does not reset it.
     */
    private int expandedGroup = -1;

    FaqListAdapter(Activity activity, List<Map<String, Object>> items, ExpandableListView listView) {
        this.activity = activity;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.bb02_child_detail, parent, false);
        }

        final TextView contentsView = (TextView) ViewFinder.findView(convertView, R.id.web_faq_contents);

        // Each item must carry an integer "board_sn". The cast unboxes it, so a missing value
        // throws here.
        int boardSn = (int) items.get(groupPosition).get("board_sn");
        String contents = (String) MemoryCache.get(boardSn);
        // Tagged with the FAQ it shows, so a late answer for another FAQ skips the recycled view.
        contentsView.setTag(boardSn);

        // On a cache miss, the recycled view is cleared first so it does not show the previous
        // FAQ's text while the request runs.
        if (AppUtils.isEmpty(contents)) {
            contentsView.setText(null);
            RequestParams requestParams = new RequestParams();
            requestParams.put("board_sn", boardSn);

            ApiRequester.send(this.activity, "/api/b2b/selectFaqDetail.do", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response.has("data") && !response.isNull("data")) {
                            Map<String, Object> data = AppUtils.toMap(response.getJSONObject("data"));
                            // Example: a view tagged 12 is recycled and retagged 15 before the
                            // reply for 12 arrives. The check fails, so the text for 12 is not
                            // written into the row for 15, but it is still cached below.
                            if (contentsView.getTag().equals(boardSn)) {
                                contentsView.setText((String) data.get("contents"));
                            }
                            // The body is cached even when the view has moved on, so the next draw
                            // of this FAQ skips the request.
                            MemoryCache.put(boardSn, data.get("contents"));
                        } else {
                            // A reply whose "data" is missing or null is treated as an error.
                            AppUtils.showErrorAlert(activity);
                        }
                    } catch (Exception e) {
                        // A parse failure here is only logged and shows no alert, so the body
                        // stays blank.
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    Crashlytics.logException(e);
                    AppUtils.showErrorAlert(activity);
                }
            });
        } else {
            contentsView.setText(contents);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every FAQ has exactly one child row, which holds its body.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Map<String, Object> item = items.get(groupPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.bb02_list_detail, parent, false);
        }

        TextView txtTitle = (TextView) ViewFinder.findView(convertView, R.id.txt_faq_title);
        txtTitle.setText((String) item.get("title"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the items list keeps its order.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Example: with group 2 open, expanding 5 collapses 2 and records 5. Expanding the
        // recorded group again collapses nothing.
        if (this.expandedGroup != -1 && this.expandedGroup != groupPosition) {
            this.listView.collapseGroup(this.expandedGroup);
        }
        this.expandedGroup = groupPosition;
    }
}
