/*
 * Binds server entries to list rows that show the server's name, a country flag loaded through
 * Glide, and a tag icon. Premium entries show extra top and bottom views, and their tag follows
 * the adapter-wide isPro flag; other entries take their tag from the item's own isVip. A click
 * handler is attached once per created row and passes the item at the holder's current position to
 * the listener set through setOnItemClickListener.
 */
package app.ui.server

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.tordevo.ServerInfo
import app.flags.CountryFlags
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.free.unlimited.tapvpn.proxy.R

class ServerListAdapter(private val context: Context) : BaseItemAdapter<ServerInfo, ServerListAdapter.ServerViewHolder>() {

    private var listener: BaseItemAdapter.ItemClickListener<ServerInfo>? = null

    /**
     * Affects only premium items, and setProUser does not notify the adapter, so rows that are
     * already bound keep their old tag until they are rebound.
     */
    private var isPro = false

    init {
        // 圆形裁剪选项，结果未使用
        RequestOptions.bitmapTransform(CircleCrop())
    }

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        val item = getItem(position)
        // Both branches set visibility and the tag image because recycled holders keep the state
        // left by their previous item.
        if (item.isPremium) {
            holder.topView.visibility = View.VISIBLE
            holder.bottomView.visibility = View.VISIBLE
            val v = if (isPro) R.drawable.tag_vip else R.drawable.tag_free
            holder.tagView.setImageResource(v)
        } else {
            holder.topView.visibility = View.GONE
            holder.bottomView.visibility = View.GONE
            val v = if (item.isVip) R.drawable.tag_vip else R.drawable.tag_free
            holder.tagView.setImageResource(v)
        }
        holder.titleView.text = item.name

        // Looks up the flag resource from the country code and loads it asynchronously, with the
        // load bound to the adapter's context.
        Glide.with(context).load(CountryFlags.getFlagResource(item.countryCode)).into(holder.flagView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item_server, parent, false)
        val holder = ServerViewHolder(view)
        bindClick(view, holder)
        return holder
    }

    fun setProUser(isPro: Boolean) {
        this.isPro = isPro
    }

    fun setOnItemClickListener(l: BaseItemAdapter.ItemClickListener<ServerInfo>) {
        listener = l
    }

    /**
     * The hasOnClickListeners check ensures each row view gets only one click handler.
     */
    fun bindClick(view: View, holder: ServerViewHolder) {
        val hasListener = view.hasOnClickListeners()
        if (hasListener) {
            return
        }
        view.setOnClickListener {
            // The listener and the position are both read at click time, so a listener set after
            // rows exist still works and moved rows report their current item.
            listener?.onItemClick(getItem(holder.adapterPosition))
        }
    }

    inner class ServerViewHolder(itemView: View) : BaseItemAdapter.BaseItemViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_server_name)
        val flagView: ImageView = itemView.findViewById(R.id.img_flag)
        val tagView: ImageView = itemView.findViewById(R.id.img_tag)
        val topView: View = itemView.findViewById(R.id.holder_smart_top)
        val bottomView: View = itemView.findViewById(R.id.holder_smart_bom)
    }

}
