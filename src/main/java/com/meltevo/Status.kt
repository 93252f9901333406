/*
 * Three states for a request's outcome: succeeded, failed, or still loading.
 */
package com.meltevo

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
