/*
 * Backs an expandable notice list in which each item map gives one group row with its title and
 * date and one child row with its body. A body is fetched by "board_sn" only when its child row is
 * drawn, and is stored in MemoryCache so later draws reuse it without a request. Replies arrive
 * asynchronously, so each body view is tagged with the notice it currently shows, and a reply
 * writes text only if that tag still matches. Expanding a group collapses the one opened before
 * it, which keeps a single notice open.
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

class NoticeListAdapter extends BaseExpandableListAdapter {

    private final String tag = NoticeListAdapter.class.getSimpleName();

    private List<Map<String, Object>> items;
    private Activity activity;
    /**
     * Holds the position of the last expanded group, or -1 before any group has been expanded.
     * Collapsing a group does not reset it.
     */
    private int expandedGroup = -1;
    private ExpandableListView listView;

    NoticeListAdapter(Activity activity, List<Map<String, Object>> items, ExpandableListView listView) {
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
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.bb01_child_detail, parent, false);
        }

        final TextView contentsView = (TextView) ViewFinder.findView(convertView, R.id.web_notice_contents);

        // Each item must carry an integer "board_sn". The cast unboxes it, so a missing value
        // throws here.
        int boardSn = (int) items.get(groupPosition).get("board_sn");
        String contents = (String) MemoryCache.get(boardSn);
        // Tagged with the notice it shows, so a late reply for another notice skips the recycled view.
        contentsView.setTag(boardSn);

        // On a cache miss, the recycled view is cleared first so it does not show the previous
        // notice's text while the request runs.
        if (AppUtils.isEmpty(contents)) {
            contentsView.setText(null);
            RequestParams requestParams = new RequestParams();
            requestParams.put("board_sn", boardSn);

            ApiRequester.send(this.activity, "/api/b2b/selectNoticeDetail.do", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // A reply whose "data" is missing or null falls through to the error
                        // alert.
                        if (response.has("data") && !response.isNull("data")) {
                            Map<String, Object> data = AppUtils.toMap(response.getJSONObject("data"));

                            // Example: a view tagged 7 is recycled and retagged 9 before the reply
                            // for 7 arrives. The check fails, so the text for notice 7 is not
                            // written into the row for notice 9.
                            if (contentsView.getTag().equals(boardSn)) {
                                contentsView.setText((String) data.get("contents"));
                            }
                            // The body is cached even when the view has moved on, so the next draw
                            // of this notice skips the request.
                            MemoryCache.put(boardSn, data.get("contents"));
                        } else {
                            AppUtils.showErrorAlert(activity);
                        }
                    } catch (Exception e) {
                        // Unlike the FAQ adapter, a parse failure here also shows an error alert
                        // as well as logging the exception.
                        AppUtils.showErrorAlert(activity);
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    AppUtils.showErrorAlert(activity);
                    Crashlytics.logException(e);
                }
            });
        } else {
            contentsView.setText(contents);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every notice has exactly one child row, which holds its body.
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
        // Group ids are positions. Because hasStableIds reports true, they stay correct only while
        // the items list keeps its order.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Map<String, Object> item = items.get(groupPosition);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.bb01_list_detail, parent, false);
        }

        TextView txtTitle = (TextView) ViewFinder.findView(convertView, R.id.txt_notice_title);
        TextView txtDate = (TextView) ViewFinder.findView(convertView, R.id.txt_notice_date);

        txtTitle.setText((String) item.get("title"));
        txtDate.setText((String) item.get("created_datetime"));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable, whereas the FAQ adapter reports its child rows as not
        // selectable.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Example: with group 0 open, expanding 3 collapses 0 and records 3. Expanding the
        // recorded group again collapses nothing.
        if (this.expandedGroup != -1 && this.expandedGroup != groupPosition) {
            this.listView.collapseGroup(this.expandedGroup);
        }
        this.expandedGroup = groupPosition;
    }
}
