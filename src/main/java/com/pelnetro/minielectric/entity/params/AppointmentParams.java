/*
 * Adds no members, so it is a PageParams under its own name and all its fields come from
 * PageParams.
 */
package com.pelnetro.minielectric.entity.params;

public class AppointmentParams extends PageParams {
}
