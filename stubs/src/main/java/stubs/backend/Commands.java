// Stand-in for the practice's backend: the handlers of the commands the app sends.
package stubs.backend;

/** Registers each command the app sends; commands that share a shape share one handler. */
final class Commands {

    private Commands() {
    }

    static void register(BackendServer server) {
        StartCommands.register(server);
        ChatCommands.register(server);
        ChatRestCommands.register(server);
        ChannelCommands.register(server);
        DocumentCommands.register(server);
        MessageCommands.register(server);
        SupportCommands.register(server);
        PaymentCommands.register(server);
        // after payments: cancel_appointment is an appointment command (status CANCELED, as the app compares)
        AppointmentCommands.register(server);
        ChildCommands.register(server);
        VaccinationActionCommands.register(server);
        TabCommands.register(server);
        FeedCommands.register(server);
        AppointmentSettingCommands.register(server);
        PrescriptionLayoutCommands.register(server);
        ClipboardCommands.register(server);
    }
}
