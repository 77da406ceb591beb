/*
 * Base RecyclerView adapter that holds a replaceable item list and reports its size and elements;
 * subclasses supply view creation and binding.
 */
package app.serverlist;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<R, T extends BaseListAdapter.ViewHolder> extends RecyclerView.Adapter<T> {

  public List<R> items;


  @Override
  public int getItemCount() {
    return items == null || items.isEmpty() ? 0 : items.size();
  }

  public R getItem(int position) {
    // Null or empty lists give null; otherwise an out-of-range position throws from List.get.
    return items == null || items.isEmpty() ? null : items.get(position);
  }

  public void setItems(List<R> newItems) {
    // The list is kept by reference, not copied, and every row is redrawn without diffing.
    this.items = newItems;
    notifyDataSetChanged();
  }

  public interface OnItemClickListener<T> {
    void onItemSelected(T data);
  }


  public static class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
