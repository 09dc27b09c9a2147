/*
 * Turns a list of product maps into RecyclerView cards. Each card shows name, category, capacity,
 * price and a downscaled product image. Binding reads string values by fixed keys and sets a click
 * listener that opens a product detail screen through AppUtils.showFragment, passing the product's
 * serial number. A null list is shown as empty.
 */
package com.melvetec.howskinbiz.etc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.core.AppUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.Map;

class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
  private static final String TAG = "a";

  /**
   * Each map must hold String values for the text keys and "price", and an Integer under
   * "product_sn", because onBindViewHolder casts them directly.
   */
  private List<Map<String, Object>> items;
  private Activity activity;
  private FragmentManager fragmentManager;

  /**
   * Scales every loaded bitmap to a width of 700 while keeping its aspect ratio. For example, a
   * 1400x1000 image has ratio 1000/1400 ≈ 0.714, giving 700x499 after the int cast truncates
   * 499.99.
   */
  Transformation imageTransform = new Transformation() {
    @Override
    public Bitmap transform(Bitmap bitmap) {
      // Picasso 이미지 리사이징
      Bitmap result;
      final int desiredWidth = 700;
      double desiredHeightRatio = ((double) bitmap.getHeight()) / ((double) bitmap.getWidth());
      int desiredHeight = (int) (desiredHeightRatio * desiredWidth);
      result = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, false);

      // createScaledBitmap can return the input itself when the size already matches; the source
      // is recycled only when a new bitmap was made.
      if (result != bitmap) {
        bitmap.recycle();
      }

      return result;
    }

    @Override
    public String key() {
      return "imageResize" + System.currentTimeMillis();
    }
  };

  ProductAdapter(Activity activity, List<Map<String, Object>> items, FragmentManager fragmentManager) {
    super();
    this.activity = activity;
    this.items = items;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    View itemView = inflater.inflate(R.layout.etc03_list_product, parent, false);
    ProductViewHolder viewHolder = new ProductViewHolder(itemView);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ProductViewHolder holder, int position) {
    final Map item = items.get(position);

    holder.productName.setText((String) item.get("product_name"));
    holder.productCategory.setText((String) item.get("product_category"));
    holder.capacity.setText((String) item.get("capacity"));

    // The string "-1" in price stands for no listed price and is replaced by the ask-staff
    // message; any other value is shown as given.
    if (item.get("price").equals("-1")) {
      holder.price.setText(activity.getString(R.string.msg_ask_to_staff));
    } else {
      String price = ((String) item.get("price"));
      holder.price.setText(price);
    }

    // 제품 이미지 불러오기
    Picasso.get()
        .load("http://images.example:8080/" + item.get("product_img_file_url"))
        .transform(imageTransform)
        .error(R.drawable.img_load_error)
        .into(holder.productImage);

    // 제품 카드뷰 클릭 시 화면 이동
    holder.cardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // item is the map captured for this position at bind time. Rebinding a recycled holder
        // sets a fresh listener with the new item.
        Bundle args = new Bundle();
        args.putInt("PRODUCT_SN", (int) item.get("product_sn"));
        AppUtils.showFragment(activity, fragmentManager, 194, args);
      }
    });
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero items, so nothing is bound.
    return (items != null) ? items.size() : 0;
  }

  /**
   * Looks up the card's views once per holder, so binding only sets values.
   */
  class ProductViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    ImageView productImage;
    TextView productName;
    TextView productCategory;
    TextView capacity;
    TextView slash;
    TextView price;

    ProductViewHolder(View v) {
      super(v);
      cardView = (CardView) v.findViewById(R.id.card_view);
      productImage = (ImageView) v.findViewById(R.id.img_product);
      productName = (TextView) v.findViewById(R.id.txt_product_name);
      productCategory = (TextView) v.findViewById(R.id.txt_product_category);
      capacity = (TextView) v.findViewById(R.id.txt_capacity);
      slash = (TextView) v.findViewById(R.id.txt_slash);
      price = (TextView) v.findViewById(R.id.txt_price);
    }
  }
}
