/*
 * Fills a grid with one card per drawable id in backgrounds and shows the tick image only on the
 * cell whose position equals selectedPosition. A click on any card sets selectedPosition to that
 * holder's layout position and rebinds every row, so the old tick hides and the new one shows. The
 * choice is kept only in this field, not saved anywhere by this class.
 */
package com.dorvafen.norwegian.keyboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dorvafen.norwegian.keyboard.R

/**
 * backgrounds holds drawable resource ids, one per grid cell. selectedPosition is the index that
 * shows the tick.
 */
class Adapter_Theme(private val backgrounds: IntArray, internal var selectedPosition: Int) : RecyclerView.Adapter<Adapter_Theme.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var view_theme: ImageView
        var tickimg: ImageView
        var cardView: CardView

        init {
            view_theme = view.findViewById(R.id.view_theme)
            cardView = view.findViewById(R.id.cardView)
            tickimg = view.findViewById(R.id.tickimg)
            cardView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // For example, tapping the third cell sets 2, and the next bind shows the tick
                    // only there.
                    selectedPosition = layoutPosition
                    notifyDataSetChanged()
                }

            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.skin_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Each background is looked up by position, so position must be inside backgrounds.
        holder.cardView.setBackground(holder.view_theme.getResources().getDrawable(backgrounds[position]))
        if (position == selectedPosition) {
            holder.tickimg.setVisibility(View.VISIBLE)
        } else {
            // GONE rather than INVISIBLE also takes the tick out of the layout.
            holder.tickimg.setVisibility(View.GONE)
        }
    }

    override fun getItemCount(): Int {
        return backgrounds.size
    }


}
