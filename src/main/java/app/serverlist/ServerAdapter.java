/*
 * Binds ServerInfo rows into the server item layout, showing a name, a country flag loaded with
 * Glide, and a free or VIP tag. A smart row shows the extra top and bottom holders, and its tag
 * follows the adapter-wide vipMode; other rows hide those holders and take the tag from their own
 * versionFlag. Each created row gets a single click listener that forwards the item at the row's
 * current position to itemClickListener. setVipMode only assigns the field, so rows already bound
 * keep their tag until they are rebound.
 */
package app.serverlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.free.unlimited.tapvpn.proxy.R;

import app.tordevo.ServerInfo;
import app.country.FlagResolver;

import org.jetbrains.annotations.NotNull;

/**
 * This adapter is for Server List
 */
public final class ServerAdapter extends BaseListAdapter<ServerInfo, ServerAdapter.ServerViewHolder> {

  /**
   * Used both to inflate rows and as Glide's context.
   */
  public final Context context;

  /**
   * Only affects the tag of the smart row.
   */
  public boolean vipMode;


  public ServerAdapter(@NotNull Context context) {
    super();
    this.context = context;
  }

  @Override
  public void onBindViewHolder(@NotNull ServerViewHolder holder, int position) {

    ServerInfo data = getItem(position);

    // Both branches set visibility and tag because holders are recycled; skipping one would carry
    // over the previous row's state.
    if (data.getSmart()) {
      holder.getTopHolder().setVisibility(View.VISIBLE);
      holder.getBottomHolder().setVisibility(View.VISIBLE);
      if (!vipMode) {
        holder.getTagView().setImageResource(R.mipmap.tag_free);
      } else {
        holder.getTagView().setImageResource(R.mipmap.tag_vip);
      }

    }else {
      holder.getTopHolder().setVisibility(View.GONE);
      holder.getBottomHolder().setVisibility(View.GONE);
      // versionFlag is true for entries the presenter builds from the VIP list, so those show the
      // VIP tag.
      if (!data.getVersionFlag()) {
        holder.getTagView().setImageResource(R.mipmap.tag_free);
      } else {
        holder.getTagView().setImageResource(R.mipmap.tag_vip);
      }
    }
    holder.getNameView().setText(data.getServerName());

    Glide.with(context)
            .load(FlagResolver.INSTANCE.getFlagResource(data.getCountryCode()))
            .into(holder.getFlagView());
  }

  @NotNull
  @Override
  public ServerViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

    // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
    // layout params.
    View view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_server, parent, false);
    ServerViewHolder holder = new ServerViewHolder(view);
    // The listener is set once per created holder rather than per bind, so it reads the position
    // at click time.
    setClickListener(view, holder);
    return holder;
  }

  public final void setVipMode(boolean vipMode) {
    this.vipMode = vipMode;
  }

  public final void setItemClickListener(@NotNull OnItemClickListener<ServerInfo> listner) {
    this.itemClickListener = listner;
  }

  public final void setClickListener(View view, final ServerViewHolder holder) {
    //Avoid double events for the same view
    if (view.hasOnClickListeners()) {
      return;
    }

    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Clicks are ignored until setItemClickListener is called, and while the row has no
        // position (new items not laid out yet).
        if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
          // getAdapterPosition gives the row's current position, so the item is correct even after
          // the list changed since binding.
          itemClickListener.onItemSelected(getItem(holder.getAdapterPosition()));
        }
      }
    });
  }

  /**
   * Stays null until setItemClickListener is called.
   */
  public OnItemClickListener<ServerInfo> itemClickListener;


  /**
   * Looks up the row's views once when the holder is created so that binding does no findViewById
   * calls.
   */
  public final class ServerViewHolder extends BaseListAdapter.ViewHolder {

    @NotNull
    public final View bottomHolder;
    @NotNull
    public final View topHolder;
    @NotNull
    public final ImageView flagView;
    @NotNull
    public final ImageView tagView;
    @NotNull
    public final TextView nameView;

    @NotNull
    public final TextView getNameView() {
      return this.nameView;
    }

    @NotNull
    public final ImageView getFlagView() {
      return this.flagView;
    }

    @NotNull
    public final ImageView getTagView() {
      return this.tagView;
    }

    @NotNull
    public final View getTopHolder() {
      return this.topHolder;
    }

    @NotNull
    public final View getBottomHolder() {
      return this.bottomHolder;
    }

    public ServerViewHolder(@NotNull View itemView) {
      super(itemView);

      // findViewById returns null for an id not in the layout, which would fail later when
      // binding.
      View nameFound = itemView.findViewById(R.id.tv_server_name);
      this.nameView = (TextView) nameFound;
      View flagFound = itemView.findViewById(R.id.img_flag);
      this.flagView = (ImageView) flagFound;
      View tagFound = itemView.findViewById(R.id.img_tag);
      this.tagView = (ImageView) tagFound;
      View topFound = itemView.findViewById(R.id.holder_smart_top);
      this.topHolder = topFound;
      View bottomFound = itemView.findViewById(R.id.holder_smart_bom);
      this.bottomHolder = bottomFound;
    }
  }
}
