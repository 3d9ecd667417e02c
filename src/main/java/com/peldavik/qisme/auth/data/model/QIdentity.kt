package com.peldavik.qisme.auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user, as the verify answer's "user" object and the profile answers send it.
 * The JSON names are the app User's, so one converts into the other.
 */
class QIdentity(
    var id: Long = 0,
    @SerializedName("phone_number") var phoneNumber: String? = null,
    var fullname: String? = null,
    var email: String? = null,
    @SerializedName("peldavik_email") var peldavikEmail: String? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    var description: String? = null,
    var gender: String? = null,
    @SerializedName("date_of_birth") var dateOfBirth: String? = null
)
