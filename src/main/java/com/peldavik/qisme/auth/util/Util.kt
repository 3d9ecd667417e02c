/*
 * Small helpers for messages and input checks. The JvmName annotations give the extension forms
 * their own Java names; they would otherwise clash with the plain functions of the same signature.
 */
@file:JvmName("Util")

package com.peldavik.qisme.auth.util

import android.content.Context
import android.util.Patterns
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar

fun toast(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

@JvmName("toastIn")
fun Context.toast(message: String) = toast(this, message)

fun snackbar(view: View, message: String) = Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()

@JvmName("snackbarOn")
fun View.snackbar(message: String) = snackbar(this, message)

/**
 * Matches the whole string against Android's email pattern, so an empty string fails.
 */
fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

/** True for a local number written with its leading 0. */
fun isNumberWithZeroFirst(s: String): Boolean = s.startsWith("0")
