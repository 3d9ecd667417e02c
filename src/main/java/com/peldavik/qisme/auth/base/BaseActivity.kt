package com.peldavik.qisme.auth.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, makes the presenter, then hands over to onViewReady, where the views exist.
 */
abstract class BaseActivity<P : BasePresenter<*>> : AppCompatActivity() {
    var presenter: P? = null

    abstract fun initPresenter(): P

    abstract fun setLayout(): Int

    abstract fun onViewReady(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        presenter = initPresenter()
        onViewReady(savedInstanceState)
    }
}
