/*
 * Turns a cached JSON array string into URL strings for a two-column grid, and is also the
 * adapter's chooser, so a tap comes back to onPaperChosen and opens the detail screen.
 */
package com.fast.tools.nativec.vpntap.`fun`.wallpaper

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppConfigCache
import app.paper.PaperAdapter
import com.bralemex.framework.lib.baseui.activity.BaseActivity
import com.free.unlimited.tapvpn.proxy.R
import org.json.JSONArray

/**
 * Wallpaper list: the image URLs of the server settings' "wallpaper_url" (a JSON array); a chosen
 * one opens in WallPaperDetailActivity.
 */
class WallPaperActivity : BaseActivity(), PaperAdapter.PaperChooser {

    override fun getLayoutResId() = R.layout.activity_wallpaper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        val papers = ArrayList<Any>()
        try {
            val urls = JSONArray(AppConfigCache.instance.wallpaperList)
            // A failure at any entry ends the loop; entries added before it stay in the list.
            for (i in 0 until urls.length()) papers.add(urls.getString(i))
        } catch (e: Exception) {
            // Nothing stored yet: the list stays empty.
        }
        // The activity is passed twice: as context and as the PaperChooser that receives taps.
        val adapter = PaperAdapter(this, this)
        val list = findViewById<RecyclerView>(R.id.rv_paper)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        // The list is set after the adapter is attached, so an empty list shows an empty grid.
        adapter.setPapers(papers)
    }

    override fun onPaperChosen(paper: String?) {
        // The detail screen must read this same "paper_url" key; a null paper is passed on as it
        // is.
        startActivity(Intent(this, WallPaperDetailActivity::class.java).putExtra("paper_url", paper))
    }
}
