/*
 * Tags a statistics event with a model type, an optional button name and an optional
 * EventInfoBean. Each constructor sets only its own parameters, so buttonName otherwise stays ""
 * and eventInfoBean stays null.
 */
package com.quavetec.student.phone.entity.statistics

class StatisticTagBean {
    var modelType: String? = ""
    var buttonName: String? = "" // the button which has been touched
    var eventInfoBean: EventInfoBean? = null

    constructor(modelType: String?) {
        this.modelType = modelType
    }

    constructor(modelType: String?, buttonName: String?) {
        this.modelType = modelType
        this.buttonName = buttonName
    }

    /**
     * The bean reference itself is stored. A later addData or clear on that bean shows through
     * this tag.
     */
    constructor(modelType: String?, buttonName: String?, eventInfoBean: EventInfoBean?) {
        this.modelType = modelType
        this.buttonName = buttonName
        this.eventInfoBean = eventInfoBean
    }

    constructor(modelType: String?, eventInfoBean: EventInfoBean?) {
        this.modelType = modelType
        this.eventInfoBean = eventInfoBean
    }

}
