/*
 * Holds a user's profile, account and company details, mostly as text, plus a company latitude,
 * longitude and radius as doubles. Every field is public and set by a single constructor that
 * takes all of them in declaration order, so callers must pass the arguments in exactly that
 * sequence.
 */
package com.app.sas.model;

public class UserBean {

    public String _id;
    public String name;
    public String username;
    public String email;
    public String signup_from;
    public String platform;
    public String device_token;
    public String usertype;
    public String created_on;
    public String profile_pic;
    public String status;
    /**
     * status and is_login are strings, so checks on them must compare text, not booleans or
     * numbers.
     */
    public String is_login;
    public String forgot_password_token;
    public String token_exp;
    public String company_id;
    public String overview;
    public String contact;
    public String departement_name;
    public String about_company;
    public String skype;

    public String company_name;
    /**
     * These numeric defaults are always overwritten, because the only constructor assigns all
     * three from its arguments. A value reaches the object only through those arguments or a later
     * direct field write.
     */
    public double location_radius = 400;
    public double company_latitude = 25.3756434;
    public double company_longitude = 68.3491141;

    public UserBean(String _id, String name, String username, String email, String signup_from, String platform, String device_token, String usertype, String created_on, String profile_pic, String status, String is_login, String forgot_password_token, String token_exp, String company_id, String overview, String contact, String departement_name, String about_company, String skype, String company_name, double location_radius, double company_latitude, double company_longitude) {
        this._id = _id;
        this.name = name;
        this.username = username;
        this.email = email;
        this.signup_from = signup_from;
        this.platform = platform;
        this.device_token = device_token;
        this.usertype = usertype;
        this.created_on = created_on;
        this.profile_pic = profile_pic;
        this.status = status;
        this.is_login = is_login;
        this.forgot_password_token = forgot_password_token;
        this.token_exp = token_exp;
        this.company_id = company_id;

        this.overview = overview;
        this.contact = contact;
        this.departement_name = departement_name;
        this.about_company = about_company;
        this.skype = skype;

        this.company_name = company_name;
        this.location_radius = location_radius;
        this.company_latitude = company_latitude;
        this.company_longitude = company_longitude;
    }
}
