package net.lannedor.ninshuorigins.common.access;

/** Zera o contador de sono da cama médica. */
public interface MedicalBedSleepCounterAccess {
    /**
     * Takes no arguments and returns nothing. The reset happens inside the implementer.
     */
    void ninshuOrigins$resetMedicalBedSleepCounter();
}
