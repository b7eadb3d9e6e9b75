/*
 * Groups count records. The chat, ask, follow and consume records share Bean, while divination
 * adds an accids list.
 */
package com.sollenix.salvia.api.resp

class RecordResp : BirthdayResp {
    var chat: Bean? = null;
    var ask: Bean? = null;
    var divination: DivinationBean? = null;
    var follow: Bean? = null;
    var consume: Bean? = null;

    class Bean {
        var count = 0;
    }

    class DivinationBean {
        var count = 0;
        /**
         * This list stays null until it is assigned, whatever count holds.
         */
        var accids: ArrayList<String>? = null;
    }
}
