package com.selvovio.model;

/**
 * One event of the full event list (ProgramActivity): the same fields as a home screen event.
 */
public class AllEventModel extends EventModel {

    public AllEventModel(String title, String date, String location, String image, String artist) {
        super(title, date, location, image, artist);
    }
}
