/*
 * Response for getShortVideoExercises: one nested exercise with its id, option text and answer
 * letters.
 */
package com.welvafen.greatclass.lookmodule.net.response;

import java.io.Serializable;

public class ExerciseData implements Serializable {

    /**
     * exercise : {"exercise_id":1509529457852581889,"options":"A:选项1","answers":"A"}
     */


    public Exercise exercise;

    /**
     * This is an inner class, not a static one, so each instance is tied to an ExerciseData.
     */
    public class Exercise implements Serializable {
        /**
         * exercise_id : 1509529457852581889
         * options : A:选项1
         * answers : A
         */

        public long exercise_id;
        public String options;
        public String answers;
    }

}
