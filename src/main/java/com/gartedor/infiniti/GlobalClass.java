package com.gartedor.infiniti;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The app's Application: keeps the assistance request in progress while the user goes from the
 * location screens through the problem screens to the summary that sends it.
 */
public class GlobalClass extends Application {

    private String problema;
    private String servicio;
    private String phone;
    private double lat;
    private double lon;
    private String direccion;
    private String ciudad;

    public String getProblema() {
        return problema;
    }

    public void setProblema(String problema) {
        this.problema = problema;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    // ACTION_CALL needs the CALL_PHONE permission, which from API 23 is granted at run time: until
    // it is, this asks for it instead of calling, and the user calls again
    public static void call(Activity activity, Intent call) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(call);
        } else {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, 0);
        }
    }
}
