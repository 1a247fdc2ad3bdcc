/*
 * Groups a set of device properties into one mutable object. Each public field holds a separate
 * property object, and a getter and setter pair per field reads or replaces that reference.
 * Nothing is checked or copied, so a getter returns null until its setter runs or the field is
 * assigned directly, and two holders can share one property object. No field depends on another,
 * so the calls may come in any order. The nested Location pairs a long time with a String value.
 */
package com.aliyun.iot.ilop.demo.page.bean.zhiyang;

public class Data {

    /**
     * Several fields share their type's exact name. This compiles because a name in a type
     * position resolves to the type, while the same name in an expression, as in the matching
     * getter, resolves to the field.
     */
    public Altitude Altitude;
    /**
     * Field capitalisation is mixed (Altitude versus anionOnOff), but the accessors follow one
     * pattern regardless. The field name and the accessor-derived property name can therefore
     * differ: for example, field CurrentVoltage sits behind getCurrentVoltage. Renaming or
     * recasing a field changes the name seen by anything that reads fields by reflection.
     */
    public AnionOnOff anionOnOff;
    public Atmosphere atmosphere;
    public CuO2Flow CuO2Flow;
    public CurrentPower currentPower;
    public CurrentVoltage CurrentVoltage;
    public DispersivityO2 dispersivityO2;
    public Electricity Electricity;
    public EnvTemperature EnvTemperature;
    public Humidity humidity;
    public IndividualO2 IndividualO2;
    public Location location;
    public Modfive Modfive;
    public Modfou Modfou;
    public Modone Modone;
    public Modsix Modsix;
    public Modthr Modthr;
    public Modtimefiv modtimefiv;
    public Modtimefou modtimefou;
    public Modtimeone modtimeone;
    public Modtimesix modtimesix;
    public Modtimethr modtimethr;
    public Modtimetwo modtimetwo;
    public Modtwo Modtwo;
    /**
     * O2 is again both the type and the field name, so inside this class a bare O2 in an
     * expression means the field.
     */
    public O2 O2;
    public O2Flow O2Flow;
    public Powerstate powerstate;
    public PulseRate pulseRate;
    public ReservationTimer ReservationTimer;
    public SerialNo SerialNo;
    public SpO2 SpO2;
    public TargetHumidity targetHumidity;
    public Temperature temperature;
    public VentGasPressure ventGasPressure;
    public VentO2 ventO2;
    public VentO2Pressure ventO2Pressure;

    public Altitude getAltitude() {
        // Altitude here is an expression, so it names the field, not the class. The stored
        // reference is returned as is, or null if it was never set.
        return Altitude;
    }

    public void setAltitude(Altitude Altitude) {
        // The this. prefix is needed because the parameter shadows the field. Without it the
        // assignment would set the parameter to itself and leave the field unchanged, and the same
        // holds for every setter below.
        this.Altitude = Altitude;
    }

    public AnionOnOff getAnionOnOff() {
        return anionOnOff;
    }

    public void setAnionOnOff(AnionOnOff anionOnOff) {
        this.anionOnOff = anionOnOff;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public void setAtmosphere(Atmosphere atmosphere) {
        this.atmosphere = atmosphere;
    }

    public CuO2Flow getCuO2Flow() {
        return CuO2Flow;
    }

    public void setCuO2Flow(CuO2Flow CuO2Flow) {
        this.CuO2Flow = CuO2Flow;
    }

    public CurrentPower getCurrentPower() {
        return currentPower;
    }

    public void setCurrentPower(CurrentPower currentPower) {
        this.currentPower = currentPower;
    }

    public CurrentVoltage getCurrentVoltage() {
        return CurrentVoltage;
    }

    public void setCurrentVoltage(CurrentVoltage CurrentVoltage) {
        // Stores the given reference without a null check, so passing null clears the entry.
        this.CurrentVoltage = CurrentVoltage;
    }

    public DispersivityO2 getDispersivityO2() {
        return dispersivityO2;
    }

    public void setDispersivityO2(DispersivityO2 dispersivityO2) {
        this.dispersivityO2 = dispersivityO2;
    }

    public Electricity getElectricity() {
        return Electricity;
    }

    public void setElectricity(Electricity Electricity) {
        this.Electricity = Electricity;
    }

    public EnvTemperature getEnvTemperature() {
        return EnvTemperature;
    }

    public void setEnvTemperature(EnvTemperature EnvTemperature) {
        this.EnvTemperature = EnvTemperature;
    }

    public Humidity getHumidity() {
        return humidity;
    }

    public void setHumidity(Humidity humidity) {
        this.humidity = humidity;
    }

    public IndividualO2 getIndividualO2() {
        return IndividualO2;
    }

    public void setIndividualO2(IndividualO2 IndividualO2) {
        this.IndividualO2 = IndividualO2;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Modfive getModfive() {
        return Modfive;
    }

    public void setModfive(Modfive Modfive) {
        this.Modfive = Modfive;
    }

    public Modfou getModfou() {
        return Modfou;
    }

    public void setModfou(Modfou Modfou) {
        this.Modfou = Modfou;
    }

    public Modone getModone() {
        return Modone;
    }

    public void setModone(Modone Modone) {
        this.Modone = Modone;
    }

    public Modsix getModsix() {
        return Modsix;
    }

    public void setModsix(Modsix Modsix) {
        this.Modsix = Modsix;
    }

    public Modthr getModthr() {
        return Modthr;
    }

    public void setModthr(Modthr Modthr) {
        this.Modthr = Modthr;
    }

    public Modtimefiv getModtimefiv() {
        return modtimefiv;
    }

    public void setModtimefiv(Modtimefiv modtimefiv) {
        this.modtimefiv = modtimefiv;
    }

    public Modtimefou getModtimefou() {
        return modtimefou;
    }

    public void setModtimefou(Modtimefou modtimefou) {
        this.modtimefou = modtimefou;
    }

    public Modtimeone getModtimeone() {
        return modtimeone;
    }

    public void setModtimeone(Modtimeone modtimeone) {
        this.modtimeone = modtimeone;
    }

    public Modtimesix getModtimesix() {
        return modtimesix;
    }

    public void setModtimesix(Modtimesix modtimesix) {
        this.modtimesix = modtimesix;
    }

    public Modtimethr getModtimethr() {
        return modtimethr;
    }

    public void setModtimethr(Modtimethr modtimethr) {
        this.modtimethr = modtimethr;
    }

    public Modtimetwo getModtimetwo() {
        return modtimetwo;
    }

    public void setModtimetwo(Modtimetwo modtimetwo) {
        this.modtimetwo = modtimetwo;
    }

    public Modtwo getModtwo() {
        return Modtwo;
    }

    public void setModtwo(Modtwo Modtwo) {
        this.Modtwo = Modtwo;
    }

    public O2 getO2() {
        // Returns the field, not the type, for the same reason as getAltitude.
        return O2;
    }

    public void setO2(O2 O2) {
        this.O2 = O2;
    }

    public O2Flow getO2Flow() {
        return O2Flow;
    }

    public void setO2Flow(O2Flow O2Flow) {
        this.O2Flow = O2Flow;
    }

    public Powerstate getPowerstate() {
        return powerstate;
    }

    public void setPowerstate(Powerstate powerstate) {
        this.powerstate = powerstate;
    }

    public PulseRate getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(PulseRate pulseRate) {
        this.pulseRate = pulseRate;
    }

    public ReservationTimer getReservationTimer() {
        return ReservationTimer;
    }

    public void setReservationTimer(ReservationTimer ReservationTimer) {
        this.ReservationTimer = ReservationTimer;
    }

    public SerialNo getSerialNo() {
        return SerialNo;
    }

    public void setSerialNo(SerialNo SerialNo) {
        this.SerialNo = SerialNo;
    }

    public SpO2 getSpO2() {
        return SpO2;
    }

    public void setSpO2(SpO2 SpO2) {
        this.SpO2 = SpO2;
    }

    public TargetHumidity getTargetHumidity() {
        return targetHumidity;
    }

    public void setTargetHumidity(TargetHumidity targetHumidity) {
        this.targetHumidity = targetHumidity;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public VentGasPressure getVentGasPressure() {
        return ventGasPressure;
    }

    public void setVentGasPressure(VentGasPressure ventGasPressure) {
        this.ventGasPressure = ventGasPressure;
    }

    public VentO2 getVentO2() {
        return ventO2;
    }

    public void setVentO2(VentO2 ventO2) {
        this.ventO2 = ventO2;
    }

    public VentO2Pressure getVentO2Pressure() {
        return ventO2Pressure;
    }

    public void setVentO2Pressure(VentO2Pressure ventO2Pressure) {
        this.ventO2Pressure = ventO2Pressure;
    }

    /**
     * Being a static nested class, a Location needs no enclosing Data instance. It can be created
     * and filled on its own before being handed to setLocation.
     */
    public static class Location {

        /**
         * Defaults to 0 until set. Nothing in this class converts or range-checks it.
         */
        public long time;
        /**
         * Null until set. setValue accepts null or an empty string without complaint.
         */
        public String value;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
