/*
 * A LinearLayout that inflates product_item_view into itself and shows one purchase option as an
 * icon, a quantity and a dollar price. Callers set the option through bind and read the stored
 * values back through the getters. Each getter returns null until bind, or setHelpName for the
 * name, has run.
 */
package com.ralritix.quizcash.ui.purchase

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralritix.quizcash.R
import kotlinx.android.extensions.LayoutContainer
import android.widget.ImageView
import java.util.Locale

class PurchaseOptionView : LinearLayout, LayoutContainer {
    /**
     * Each access runs findViewById again; nothing is cached, so these work only after a
     * constructor has inflated the layout.
     */
    private val ivHelpType: ImageView get() = findViewById(R.id.ivHelpType)
    private val tvHelpCount: TextView get() = findViewById(R.id.tvHelpCount)
    private val tvHelpPrize: TextView get() = findViewById(R.id.tvHelpPrize)

    override var containerView: View? = null
    private var helpQuantity: Int? = null
    private var helpPrize: Float? = null
    private var packageName: String? = null

    private var helpName: String? = null

    var prizeId: Int = 0

    constructor(context: Context) : super(context) {
        containerView = LayoutInflater.from(context).inflate(R.layout.product_item_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        containerView = LayoutInflater.from(context).inflate(R.layout.product_item_view, this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        containerView = LayoutInflater.from(context).inflate(R.layout.product_item_view, this, true)
    }

    fun bind(helpType: Int, helpQuantity: Int, helpPrize: Float, packageName: String) {
        this.helpQuantity = helpQuantity
        this.helpPrize = helpPrize
        this.packageName = packageName
        ivHelpType.setImageResource(helpType)
        tvHelpCount.text = helpQuantity.toString()
        // Locale.US keeps a period as the decimal mark; for example 2.5f shows as $2.50 and 0.999f
        // rounds to $1.00.
        tvHelpPrize.text = String.format(Locale.US, "$%.2f", helpPrize)
    }

    fun getHelpName(): String? {
        return helpName
    }

    fun setHelpName(name: String) {
        helpName = name
    }

    fun getHelpQuantity(): Int? {
        return helpQuantity
    }

    fun getHelpPrize(): Float? {
        return helpPrize
    }

    fun getPackageName(): String? {
        return packageName
    }

    /**
     * Kotlin's lowercase() is locale-independent, so Pack_Gold becomes pack_gold on every device;
     * this is null until bind sets packageName.
     */
    fun getSku(): String? {
        return packageName?.lowercase()
    }
}
