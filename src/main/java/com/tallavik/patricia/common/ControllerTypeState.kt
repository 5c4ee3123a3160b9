/*
 * Holds one process-wide controller type string that other code sets, clears and queries.
 */
package com.tallavik.patricia.common

import com.tallavik.patricia.repository.db.ControllerTypeHelper

object ControllerTypeState {
    private var controllerType: String? = null

    fun clearType() {
        controllerType = null
    }

    /**
     * Kotlin's nullable equals lets a null type pass here, so it counts as new UI whenever T_TYPE
     * is non-null.
     */
    fun isNewUI(): Boolean {
        return !controllerType.equals(ControllerTypeHelper.T_TYPE)
    }

    fun setType(type: String?) {
        controllerType = type
    }
}
