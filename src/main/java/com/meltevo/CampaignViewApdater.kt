/*
 * RecyclerView adapter for a flat list of CampaignViewObj, where each item's view_type picks a
 * header row or a product row. Product rows write typed quantities straight into the list's
 * objects, so whoever holds the same list sees the edits. Add buttons on both row kinds pass their
 * item to the optional click listener. Rows marked client-wise hide the quantity field and rely on
 * that button instead.
 */
package com.meltevo

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meltevo.model.CampaignViewObj
import com.zenlavex.R

class CampaignViewApdater(
    private val context: Context,
    var list: ArrayList<CampaignViewObj>,
    var onItemClickListener: OnItemClickListener?   // pass the interface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // define an interface
    interface OnItemClickListener {
        fun onItemClick(model: CampaignViewObj)
    }

    // define the item types
    companion object {
        const val VIEW_TYPE_ONE = 0
        /**
         * Only VIEW_TYPE_ONE is ever compared, so any view_type other than 0 is treated as a
         * product row.
         */
        const val VIEW_TYPE_TWO = 1
    }
    /**
     * The same test as onBindViewHolder, so the cast there always matches the holder created for
     * that view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ONE) {
            val view = LayoutInflater.from(context).inflate(R.layout.campaign_header_row, parent, false)
            View1ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.campaign_product_row_layout, parent, false)
            View2ViewHolder(view)
        }
    }
    // return the ItemViewType of the given position
    override fun getItemViewType(position: Int): Int {
        return list[position].view_type
    }

    override fun getItemCount(): Int {
        return list.size
    }




    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // For example, an item with view_type 0 got a View1ViewHolder in onCreateViewHolder, so
        // this cast succeeds.
        if (list[position].view_type == VIEW_TYPE_ONE) {
            val view1ViewHolder = holder as View1ViewHolder
            view1ViewHolder.bind(position)
        } else {
            val view2ViewHolder = holder as View2ViewHolder
            view2ViewHolder.bind(position)
        }
    }

    // define the ViewHolders
    private inner class View1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var message: TextView = itemView.findViewById(R.id.campaign_name);
        var addBtn: TextView = itemView.findViewById(R.id.AddBtn);
        /**
         * In a header row, client-wise items hide the Add button. Other items show it, and a click
         * forwards the item to the listener.
         */
        fun bind(position: Int) {
            val obj = list[position]
            message.setText(obj.product_name)
            if (obj.isClientWise) {
                addBtn.visibility = View.GONE;
            } else {
                addBtn.visibility = View.VISIBLE;
                addBtn.setOnClickListener {

                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClick(obj);
                    }


                }
            }
        }
    }



    inner class View2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var message: TextView = itemView.findViewById(R.id.product_name);
        var qtye: EditText = itemView.findViewById(R.id.given_qty);
        var units: TextView = itemView.findViewById(R.id.units);
        var AddBtn: TextView = itemView.findViewById(R.id.AddBtn);
        /**
         * The watcher attached by the last bind, kept so it can be detached when this recycled
         * holder is bound to another item.
         */
        private var qtyWatcher: TextWatcher? = null

        fun bind(position: Int) {
            val obj= list[position] as CampaignViewObj;
            message.setText(obj.product_name)

            units.setText(obj.units)
            println("UNIT------>" + obj.units)
            // Detaching before setText stops the programmatic text from triggering the old
            // watcher. It also stops watchers from piling up on a reused EditText.
            qtyWatcher?.let { qtye.removeTextChangedListener(it) }
            // A qty of 5 is shown as "5", and 0 is shown as "0".
            qtye.setText(""+obj.qty)
            // The previous watcher is replaced on every bind.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Empty text and a lone "-" (a negative number still being typed) are stored as 0.
                // Any other text is stored only when it parses as an Int.
                override fun afterTextChanged(s: Editable) {
                    if (qtye.getText().toString().length == 0 || qtye.getText().toString().equals("-", ignoreCase = true)) {
                        // The index comes from adapterPosition at edit time, not the position
                        // captured at bind.
                        list[adapterPosition].qty = 0;
                    } else {
                        // "12" stores 12, while "1a" or a number beyond Int range parses to null
                        // and leaves qty unchanged.
                        qtye.getText().toString().toIntOrNull()?.let { list[adapterPosition].qty= it }
                    }
                }
            }
            qtye.addTextChangedListener(watcher)
            qtyWatcher = watcher


            // On focus, a lone "0" is cleared so the user can type straight away. The watcher then
            // stores 0 for the empty text.
            qtye.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        val str = qtye.text.toString().trim { it <= ' ' }
                        if (str == "0") {
                            qtye.setText("")
                        }
                    }
                }
            // Locked items disable editing and label the button "View" instead of "Add".
            if (obj.isLocked) {
                AddBtn.setText("View");
                qtye.setEnabled(false)
            } else {
                AddBtn.setText("Add")
                qtye.setEnabled(true)
            }
            // Client-wise items hide the quantity field and show the button only when productArray
            // is non-null. Otherwise the field is shown and the button hidden.
            if (obj.isClientWise) {
                qtye.setVisibility(View.GONE);
                AddBtn.setOnClickListener {

                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClick(obj);
                    }


                }
                if (obj.productArray != null) {
                    AddBtn.setVisibility(View.VISIBLE);
                } else {
                    AddBtn.setVisibility(View.GONE);
                }
            } else {
                qtye.setVisibility(View.VISIBLE);
                AddBtn.setVisibility(View.GONE);
            }


        }
    }
}
