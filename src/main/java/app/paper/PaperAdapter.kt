/*
 * Shows a list of papers in a RecyclerView and reports a tap back through PaperChooser. Each paper
 * is either an Int drawable resource id or another value that Glide can load. setPapers replaces
 * the list and refreshes all rows. onBindViewHolder tags each image with the paper's string form,
 * so the click listener hands that string, not the original object, to the chooser.
 */
package app.paper

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.free.unlimited.tapvpn.proxy.R

class PaperAdapter(
    private val context: Context,
    private val chooser: PaperChooser
) : RecyclerView.Adapter<PaperAdapter.PaperViewHolder>() {
    /**
     * Typed Any so that Int resource ids and other loadable values can sit in one list.
     */
    private val papers = ArrayList<Any>()

    override fun getItemCount(): Int {
        return papers.size
    }

    override fun onBindViewHolder(holder: PaperViewHolder, position: Int) {
        var paper = papers[position]
        // The tag is taken before an Int is swapped for its drawable, so for a resource id the
        // chooser receives its decimal text; an id of 42 gives "42".
        holder.image.tag = paper.toString()
        if (paper is Int) {
            // A resource that resolves to no drawable falls back to an empty string, which is
            // still handed to Glide.
            paper = ContextCompat.getDrawable(context, paper) ?: ""
        }
        Glide.with(context).load(paper).into(holder.image)
        holder.image.setOnClickListener { v -> chooser.onPaperChosen(v.tag as? String) }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaperViewHolder {
        // Inflating with a null parent means the layout params of the item's root are not applied
        // against the RecyclerView. The matching lint warning is suppressed above.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_one_paper, null, false)
        return PaperViewHolder(view)
    }

    fun setPapers(papers: ArrayList<Any>) {
        this.papers.clear()
        this.papers.addAll(papers)
        // The caller's items are copied into the adapter's own list, so later changes to the
        // caller's list are not seen until setPapers is called again.
        notifyDataSetChanged()
    }

    interface PaperChooser {
        fun onPaperChosen(paper: String?)
    }

    inner class PaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img_paper)

    }
}
