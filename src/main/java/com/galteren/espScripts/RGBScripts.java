/*
 * Builds the text of three Lua scripts for a NodeMCU board that drives three PWM colour channels
 * on pins 6, 5 and 8, a switched white output on pin 7 and a blinking status LED on pin 0. Each
 * method returns a file name, a '!' and the script, which ends in a '--bitir' marker. The scripts
 * pass values through shared Lua globals and functions. init1 sets up pins, settings files and
 * Wi-Fi helpers; init2 calls its mode() and port() and starts the animation, status-blink and save
 * timers; init3's TCP server calls back into both. On the board they therefore have to run as
 * init1, init2, init3.
 */
package com.galteren.espScripts;

import com.galteren.modStatic.modStatic;

/**
 * Holds no fields, so each call rebuilds its string from scratch. The Java side never parses the
 * Lua it emits, and every literal line carries its own \n. The nested if/else/end chains in the
 * animation and request code must be kept balanced by hand when a line is added or removed, since
 * a mismatch would only show when the board loads the file.
 */
public class RGBScripts {


  /**
   * Pin 2 is set up as an input with pull-up, and a falling edge on it runs pin1cb, which restores
   * default settings. It writes 'O' to PASSWORD.txt (the case station_Ap and user() treat as
   * default credentials), 3128 to PORT.txt, 'A' to MODE.txt, animation 0 with period 500 to
   * ANIMASYON.txt, 1023 for all three channels to RGB.txt and 'C' to WHITE.txt. It then calls
   * led_reset, which drives pin 0 high and low five times with nine 100 ms busy-wait delays, about
   * 0.9 s. After that, node.restart() boots the board with these values.
   */
  public String RGB_Init1(){

        // After the reset handler come the globals that init2 and init3 read and write. Among them
        // are i and b (animation step and direction), c (restart-after-reply flag), q (request
        // counter), Portg, second_on/second_off and user/pass. RGB.txt is read line by line into
        // r, g and m, which start 200 Hz PWM on pins 6, 5 and 8 with duty 0 to 1023; dosyaYaz
        // later saves the same names back. WHITE.txt is compared with the raw line 'O\n', newline
        // included, so 'O' drives pin 7 low and anything else, such as the default 'C', drives it
        // high.
        String SET="init1.lua" + "!" +
                "gpio.mode(2,gpio.INT,gpio.PULLUP)\n\n"+

                "\n" +
                "function led_reset()\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.HIGH)\n" +
                "    tmr.delay(100000)\n" +
                "    gpio.write(0,gpio.LOW)\n" +
                "end\n" +
                "\n" +
                "function pin1cb()\n" +
                "    file.open(\"PASSWORD.txt\", \"w+\")\n" +
                "    file.writeline(\"O\")\n" +
                "    file.close()\n" +
                "    \n" +
                "    file.open(\"PORT.txt\", \"w+\")\n" +
                "    file.writeline(\"3128\")\n" +
                "    file.close()   \n" +
                "     \n" +
                "    file.open(\"MODE.txt\", \"w+\")\n" +
                "    file.writeline(\"A\")\n" +
                "    file.close()\n" +
                "\n" +
                "    file.open(\"ANIMASYON.txt\", \"w+\")\n" +
                "    file.writeline(\"0\")\n" +
                "    file.writeline(\"500\")\n" +
                "    file.close()\n" +
                "\n" +
                "    file.open(\"RGB.txt\", \"w+\")\n" +
                "    file.writeline(\"1023\")\n" +
                "    file.writeline(\"1023\")\n" +
                "    file.writeline(\"1023\")\n" +
                "    file.close()\n" +
                "\n" +
                "    file.open(\"WHITE.txt\", \"w+\")\n" +
                "    file.writeline(\"C\")\n" +
                "    file.close()\n" +
                "\n" +
                "    led_reset()\n" +
                "    node.restart()\n" +
                "end\n" +
                "\n" +
                "gpio.trig(2, \"down\",pin1cb)\n" +
                "\n" +
                "gpio.mode(7, gpio.OUTPUT)\n" +
                "i=tonumber(0)\n" +
                "j=0\n" +
                "q=tonumber(0)\n" +
                "Animasyon=tonumber(0)\n" +
                "Second=tonumber(0)\n" +
                "b=false\n" +
                "c=false\n" +
                "ip=0\n" +
                "iptemp=0\n" +
                "configs=0\n" +
                "Portg=tonumber(0)\n" +
                "tmrled=tonumber(0)\n" +
                "second_on=tonumber(0)\n" +
                "second_off=tonumber(0)\n" +
                "dosya_yaz_arttir=tonumber(0)\n" +
                "user=0\n" +
                "pass=0\n" +
                "user_temp=0\n" +
                "pass_temp=0\n" +
                "file.open(\"RGB.txt\", \"r\")\n" +
                "r=tonumber(file.readline())\n" +
                "g=tonumber(file.readline())\n" +
                "m=tonumber(file.readline())\n" +
                "file.close()\n" +
                "pwm.setup(6,200,r)\n" +
                "pwm.setup(5,200,g)\n" +
                "pwm.setup(8,200,m)\n" +
                "file.open(\"WHITE.txt\", \"r\")\n" +
                "j=file.readline()\n" +
                "file.close()\n" +
                "\n" +
                "if j==\"O\\n\" then\n" +
                "  gpio.write(7, gpio.LOW)\n" +
                "else\n" +
                "  gpio.write(7, gpio.HIGH)\n" +
                "end\n" +
                "\n" +
                "pwm.start(6)\n" +
                "pwm.start(5)\n" +
                "pwm.start(8)\n" +
                "\n" +
                "function port()\n" +
                "file.open(\"PORT.txt\", \"r\")\n" +
                "Portg=tonumber(file.readline())\n" +
                "file.close()\n" +
                "\n" +
                "\n" +
                "end\n" +
                "\n" +
                "function station_Ap()\n" +
                "\n" +
                "\n" +
                "    cfg ={}\n" +
                "    cfg.ip=\"192.168.10.100\"\n" +
                "    cfg.netmask=\"255.255.255.0\"\n" +
                "    cfg.gateway=\"192.168.10.1\"\n" +
                "    wifi.ap.setip(cfg)\n" +
                "\n" +
                "        \n" +
                "    cfg ={}\n" +
                "    file.open(\"PASSWORD.txt\", \"r\")\n" +
                "    cfg.ssid=file.readline()\n" +
                "    cfg.ssid=string.sub(cfg.ssid,0,(string.len(cfg.ssid)-1))\n" +
                "    if cfg.ssid=='O' then\n" +
                "    cfg.ssid=\"RFE\"..node.chipid()\n" +
                "    cfg.pwd=\"RFE12345\"\n" +
                "    file.flush()\n" +
                "    else\n" +
                "    cfg.pwd=file.readline()\n" +
                "    end\n" +
                "    file.close()\n" +
                "    --print(\"ssid =\"..cfg.ssid)\n" +
                "    --print(\"password =\"..cfg.pwd)\n" +
                "    wifi.ap.config(cfg)\n" +
                "    \n" +
                "end\n" +
                "\n" +
                "--cfg ={}\n" +
                "--cfg.ip=\"192.168.43.103\"\n" +
                "--cfg.netmask=\"255.255.255.0\"\n" +
                "--cfg.gateway=\"192.168.43.103\"\n" +
                "--wifi.sta.setip(cfg)\n" +
                "\n" +
                "\n" +
                "\n" +
                "function station()\n" +
                "\n" +
                "    cfg ={}\n" +
                "    file.open(\"PASSWORD_S.txt\", \"r\")\n" +
                "    cfg.myssid=file.readline()\n" +
                "    cfg.mypassword=file.readline()\n" +
                "    cfg.myssid=string.sub(cfg.myssid,0,(string.len(cfg.myssid)-1))\n" +
                "    file.close()\n" +
                "    wifi.sta.config(cfg.myssid,cfg.mypassword)\n" +
                "    \n" +
                "\n" +
                "    \n" +
                "    cfg ={}\n" +
                "    file.open(\"STATION.txt\", \"r\")\n" +
                "    cfg.ip=file.readline()\n" +
                "    iptemp=cfg.ip\n" +
                "    iptemp=string.sub(iptemp,0,(string.len(iptemp)-1))\n" +
                "    cfg.netmask=file.readline()\n" +
                "    cfg.gateway=file.readline()\n" +
                "    file.close()\n" +
                "    wifi.sta.setip(cfg)\n" +
                "\n" +
                "end\n" +
                "\n" +
                "function mode()\n" +
                "    \n" +
                "    file.open(\"MODE.txt\", \"r\")\n" +
                "    j=file.readline()\n" +
                "    file.close()\n" +
                "    j=string.sub(j,0,(string.len(j)-1))\n" +
                "    if j=='A' then\n" +
                "        wifi.setmode(wifi.SOFTAP)\n" +
                "        station_Ap()\n" +
                "        wifi.setphymode(wifi.PHYMODE_G)\n" +
                "        tmr.delay(1000000)\n" +
                "        wifi.setphymode(wifi.PHYMODE_B)\n" +
                "        q=tonumber(4)\n" +
                "        second_on=2000\n" +
                "        second_off=100\n" +
                "    else\n" +
                "        wifi.setmode(wifi.STATION)\n" +
                "        station()\n" +
                "        wifi.setphymode(wifi.PHYMODE_B)\n" +
                "        wifi.sta.connect()\n" +
                "        second_on=5000\n" +
                "        second_off=100\n" +
                "    end\n" +
                "end \n" +
                "\n" +
                "function mode_reset()\n" +
                "\n" +
                "    tmr.alarm(4,600000,1,function()\n" +
                "         if(wifi.getmode() == 1) then\n" +
                "            mode()\n" +
                "         end    \n" +
                "    end )\n" +
                "\n" +
                "end\n" +
                "mode_reset()--bitir";

        // The script also defines port(), which loads Portg from PORT.txt for the server, and
        // mode(), which trims MODE.txt's newline with string.sub(s,0,len-1). A value of 'A' starts
        // an access point through station_Ap, sets q to 4 and sets blink times of 2000/100 ms. Any
        // other value joins the network in PASSWORD_S.txt using the address, netmask and gateway
        // lines of STATION.txt, keeps the trimmed address in iptemp and sets blink times of
        // 5000/100. mode_reset reruns mode() every 600000 ms, that is every 10 minutes, only while
        // wifi.getmode() returns 1.
        return SET;
    }

/**
 * Tmr(Second,A,r,g,b) re-arms timer 1 to fire every Second ms and steps animation A on each tick,
 * using the global i as its counter. A of 0 does nothing. A of 1 alternates between the given
 * duties and 1023 on all channels. A of 2 cycles three states, each with one channel at 0, and A
 * of 3 cycles seven combinations, the last with all at 0, before resetting i. A of 4, 5 or 6 ramps
 * pin 6, 5 or 8 alone by 10 per tick, up to 1000 and then down below 50. At Second 500, the first
 * rise from 0 takes 100 ticks, or 50 s.
 */
public String RGB_Init2(){
    // At load, the script reads ANIMASYON.txt: the first line, with its newline cut off, becomes
    // the numeric animation, and the rest of the file, read whole, becomes Second. With i at 0 and
    // b false, animations above 3 first set all three duties to 1023, so only the ramped channel
    // moves; Tmr then starts from whatever duties init1 set. Next, mode() and port() from init1
    // run, followed by user(). user() fills the globals user and pass that init3 checks against,
    // and in the 'O' case it uses the same chip-id name as station_Ap.
    String SET="init2.lua" + "!" +
            "function Tmr (Second,A,r,g,b)\n" +
            "\n" +
            "tmr.alarm(1, Second, 1, function() \n" +
            "    if A==0 then \n" +
            "    \n" +
            "    else\n" +
            "    if A==1 then\n" +
            "        if i==0 then \n" +
            "            pwm.setduty(6,r)\n" +
            "            pwm.setduty(5,g)\n" +
            "            pwm.setduty(8,b)\n" +
            "            i=tonumber(1)\n" +
            "        else\n" +
            "            pwm.setduty(6,1023)\n" +
            "            pwm.setduty(5,1023)\n" +
            "            pwm.setduty(8,1023)\n" +
            "            i=tonumber(0)\n" +
            "        end\n" +
            "    else\n" +
            "    if A==2 then\n" +
            "        i=i+1\n" +
            "        if i==1 then \n" +
            "            pwm.setduty(6,0)\n" +
            "            pwm.setduty(5,1023)\n" +
            "            pwm.setduty(8,1023)\n" +
            "        else \n" +
            "        if i==2 then\n" +
            "            pwm.setduty(6,1023)\n" +
            "            pwm.setduty(5,0)\n" +
            "            pwm.setduty(8,1023)\n" +
            "        else \n" +
            "        if i==3 then\n" +
            "            pwm.setduty(6,1023)\n" +
            "            pwm.setduty(5,1023)\n" +
            "            pwm.setduty(8,0)\n" +
            "            i=tonumber(0)\n" +
            "            end\n" +
            "            end\n" +
            "            end\n" +
            " \n" +
            "    else  if A==3 then\n" +
            "       i=i+1\n" +
            "        if i==1 then \n" +
            "            pwm.setduty(6,0)\n" +
            "            pwm.setduty(5,1023)\n" +
            "            pwm.setduty(8,1023)\n" +
            "        else \n" +
            "        if i==2 then\n" +
            "            pwm.setduty(6,1023)\n" +
            "            pwm.setduty(5,0)\n" +
            "            pwm.setduty(8,1023)\n" +
            "        else \n" +
            "        if i==3 then\n" +
            "            pwm.setduty(6,1023)\n" +
            "            pwm.setduty(5,1023)\n" +
            "            pwm.setduty(8,0)\n" +
            "        else \n" +
            "        if i==4 then  \n" +
            "            pwm.setduty(6,0)\n" +
            "            pwm.setduty(5,0)\n" +
            "            pwm.setduty(8,1023)\n" +
            "        else \n" +
            "        if i==5 then  \n" +
            "            pwm.setduty(6,0)\n" +
            "            pwm.setduty(5,1023)\n" +
            "            pwm.setduty(8,0)\n" +
            "        else \n" +
            "        if i==6 then  \n" +
            "            pwm.setduty(6,1023)\n" +
            "            pwm.setduty(5,0)\n" +
            "            pwm.setduty(8,0)\n" +
            "        else \n" +
            "        if i==7 then  \n" +
            "            pwm.setduty(6,0)\n" +
            "            pwm.setduty(5,0)\n" +
            "            pwm.setduty(8,0)\n" +
            "            i=tonumber(0)\n" +
            "            end\n" +
            "            end\n" +
            "            end\n" +
            "            end\n" +
            "            end\n" +
            "            end\n" +
            "            end  \n" +
            "        else if A == 4 then\n" +
            "        if b==false  then\n" +
            "            i=i+tonumber(10)\n" +
            "            pwm.setduty(6,i)\n" +
            "            if i>=1000  then\n" +
            "                b=true\n" +
            "                i=tonumber(1000)\n" +
            "            end\n" +
            "        else \n" +
            "            i=i-tonumber(10)\n" +
            "            pwm.setduty(6,i)\n" +
            "            if i<50 then\n" +
            "                b=false\n" +
            "                i=tonumber(50)\n" +
            "            end\n" +
            "        end\n" +
            "        else if A==5 then\n" +
            "        if b==false  then\n" +
            "            i=i+tonumber(10)\n" +
            "            pwm.setduty(5,i)\n" +
            "            if i>=1000  then\n" +
            "                b=true\n" +
            "                i=tonumber(1000)\n" +
            "            end\n" +
            "        else \n" +
            "            i=i-tonumber(10)\n" +
            "            pwm.setduty(5,i)\n" +
            "            if i<50 then\n" +
            "                b=false\n" +
            "                i=tonumber(50)\n" +
            "            end\n" +
            "        end\n" +
            "        else if A==6 then\n" +
            "        if b==false  then\n" +
            "            i=i+tonumber(10)\n" +
            "            pwm.setduty(8,i)\n" +
            "            if i>=1000  then\n" +
            "                b=true\n" +
            "                i=tonumber(1000)\n" +
            "            end\n" +
            "        else \n" +
            "            i=i-tonumber(10)\n" +
            "            pwm.setduty(8,i)\n" +
            "            if i<50 then\n" +
            "                b=false\n" +
            "                i=tonumber(50)\n" +
            "            end\n" +
            "        end   \n" +
            "    end\n" +
            "    end\n" +
            "    end\n" +
            "    end\n" +
            "    end\n" +
            "    end\n" +
            "    end\n" +
            "    end )\n" +
            "end\n" +
            "\n" +
            "\n" +
            "file.open(\"ANIMASYON.txt\", \"r\")\n" +
            "Animasyon=file.readline()\n" +
            "Second=file.read()\n" +
            "Animasyon=tonumber(string.sub(Animasyon,0,(string.len(Animasyon)-1)))\n" +
            "file.close()\n" +
            "i=tonumber(0)\n" +
            "b=false\n" +
            "if Animasyon>3 then\n" +
            "    pwm.setduty(6,1023)\n" +
            "    pwm.setduty(5,1023)\n" +
            "    pwm.setduty(8,1023)\n" +
            "end\n" +
            "Tmr (Second,Animasyon,pwm.getduty(6),pwm.getduty(5),pwm.getduty(8))\n" +
            "\n" +
            "function user()\n" +
            "    file.open(\"PASSWORD.txt\", \"r\")\n" +
            "    user=file.readline()\n" +
            "    user=string.sub(user,0,(string.len(user)-1))\n" +
            "    if user=='O' then\n" +
            "        user=\"RFE\"..node.chipid()\n" +
            "        pass=\"RFE12345\"\n" +
            "        file.flush()\n" +
            "    else\n" +
            "        pass=file.readline()\n" +
            "    end\n" +
            "    file.close()\n" +
            "end\n" +
            "\n" +
            " mode()\n" +
            " port()\n" +
            " user()\n" +
            " \n" +
            "function Tmr0()\n" +
            " \n" +
            "    tmr.alarm(0, 10, 1, function() \n" +
            "    tmrled=tmrled+1\n" +
            "    if wifi.getmode()==1 then\n" +
            "      if ((wifi.sta.getip() == nil) or (wifi.sta.getip()~=iptemp)or (wifi.sta.status()~=5)) then\n" +
            "          second_on=10\n" +
            "          second_off=10\n" +
            "      else\n" +
            "          second_on=5000\n" +
            "          second_off=100  \n" +
            "       end\n" +
            "    end\n" +
            "    if  gpio.read(0)==0 then\n" +
            "        if (tmrled*10) > second_on then\n" +
            "        gpio.write(0,gpio.HIGH)\n" +
            "        tmrled=tonumber(0)\n" +
            "        end\n" +
            "    else\n" +
            "        if (tmrled*10) > second_off then\n" +
            "        gpio.write(0,gpio.LOW)\n" +
            "        tmrled=tonumber(0)\n" +
            "        end\n" +
            "    end\n" +
            "    end ) \n" +
            "end\n" +
            "Tmr0 ()\n" +
            "function dosyaYaz()\n" +
            "\n" +
            "    tmr.alarm(6,1000,1,function()\n" +
            "        dosya_yaz_arttir=dosya_yaz_arttir+1\n" +
            "        if dosya_yaz_arttir>=10 then\n" +
            "        file.open(\"RGB.txt\", \"w+\") \n" +
            "           dosya_yaz_arttir=tonumber(0)\n" +
            "            file.writeline(r)\n" +
            "            file.writeline(g)\n" +
            "            file.writeline(m) \n" +
            "         file.close()\n" +
            "         \n" +
            "         file.open(\"WHITE.txt\", \"w+\")\n" +
            "         if gpio.read(7)==0 then\n" +
            "            file.writeline(\"O\")\n" +
            "         else\n" +
            "            file.writeline(\"C\")\n" +
            "         end\n" +
            "         file.close()\n" +
            "         \n" +
            "         file.open(\"ANIMASYON.txt\", \"w+\")\n" +
            "         file.writeline(Animasyon)\n" +
            "         file.writeline(Second)\n" +
            "         file.close()\n" +
            "       tmr.stop(6)\n" +
            "\tend\n" +
            "    end )\n" +
            "\n" +
            "end\n" +
            "\n" +
            "\n" +
            "\n" +
            "--bitir";

        // Tmr0 re-arms timer 0 every 10 ms, and tmrled counts ticks, so tmrled*10 is the elapsed
        // time in ms. While pin 0 reads 0, it waits more than second_on ms before driving the pin
        // high (2000 needs 201 ticks), then more than second_off ms before driving it low. In
        // station mode, both times become 10 ms unless the board has an IP equal to iptemp and
        // status 5; otherwise they are 5000/100. dosyaYaz runs timer 6 once a second. On the tenth
        // tick, it writes r, g, m, pin 7's state, Animasyon and Second to their files and stops
        // the timer.
        return SET;
    }

    /**
     * The third script runs a TCP server with a 3 s timeout on port Portg. Its receive handler
     * first stops timers 1 and 0 and re-arms dosyaYaz from zero, so settings are saved ten seconds
     * after the latest request. The payload is split into key=value pairs by (%w+)=([%w-+_/()]+),
     * with optional & between pairs. X and Y set the supplied user and password. Every other key
     * is applied only if user and pass already match when that pair is reached, so X and Y must
     * come first: 'X=u&Y=p&R=0' can apply R, but 'R=0&X=u&Y=p' cannot.
     */
    public String RGB_Init3(){
        String SET="init3.lua" + "!" +
                "srv=net.createServer(net.TCP,3) srv:listen(Portg,function(conn)\n" +
                "conn:on(\"receive\",function(conn,payload)\n" +
                "   local cevap=''\n" +
                "   --print(payload)\n" +
                "tmr.delay(30000)\n" +
                "   -- gpio.write(0,gpio.HIGH)\n" +
                "    --tmr.delay(100000)\n" +
                "    --gpio.write(0,gpio.LOW)\n" +
                "    --tmr.delay(100000)\n" +
                "    --gpio.write(0,gpio.HIGH)\n" +
                "    --tmr.delay(100000)\n" +
                "    --gpio.write(0,gpio.LOW)\n" +
                "   tmr.stop(1)\n" +
                "   tmr.stop(0)\n" +
                "   dosya_yaz_arttir=tonumber(0)\n" +
                "   dosyaYaz()\n" +
                "   user_temp=0\n" +
                "   pass_temp=0\n" +
                "     for h,b in string.gmatch(payload, \"(%w+)=([%w-+_/()]+)&*\") do\n" +
                "      if h=='X' then\n" +
                "      user_temp=b\n" +
                "      end\n" +
                "\n" +
                "      if h=='Y' then\n" +
                "      pass_temp=b\n" +
                "      end\n" +
                "\n" +
                "\n" +
                "\n" +
                "if((user==user_temp) and (pass==pass_temp)) then\n" +
                "      \n" +
                "      if h=='PRO' then\n" +
                "       file.open(\"PROGRAM.txt\", \"w+\")\n" +
                "       file.writeline(b)\n" +
                "       file.close()\n" +
                "       c=true\n" +
                "      end\n" +
                "\n" +
                "      if h=='VERSOR' then\n" +
                "       file.open(\"VERSIYON.txt\", \"r\")\n" +
                "       ver=file.readline()\n" +
                "       cevap=cevap..(ver)\n" +
                "       file.close()\n" +
                "      end\n" +
                "\n" +
                "     if h=='A' then\n" +
                "         Animasyon=tonumber(b)\n" +
                "     end\n" +
                "     \n" +
                "     if h=='S' then\n" +
                "         Second=tonumber(b)\n" +
                "     end\n" +
                "\n" +
                "  if wifi.getmode()== 2 then     \n" +
                "       if h=='Q' then\n" +
                "         file.open(\"MODE.txt\", \"w+\")\n" +
                "         file.writeline(b)\n" +
                "         file.close()\n" +
                "       end\n" +
                "       \n" +
                "      if h=='I' then\n" +
                "         file.open(\"PASSWORD.txt\", \"w+\")\n" +
                "         c=true\n" +
                "         file.write(b)\n" +
                "         file.write('\\n')\n" +
                "     end\n" +
                "     \n" +
                "      if h=='P' then\n" +
                "          file.write(b)\n" +
                "          file.close()\n" +
                "      end\n" +
                "\n" +
                "\n" +
                "      \n" +
                "      if h=='T' then\n" +
                "\tc=true\n" +
                "      for p,l,o,k in string.gmatch(b, \"(%w+)Y(%w+)Y(%w+)Y(%w+)\") do\n" +
                "        ip=p..'.'..l..'.'..o..'.'..k\n" +
                "        configs=p..'.'..l..'.'..o..'.1'\n" +
                "      end\n" +
                "         file.open(\"STATION.txt\", \"w+\")\n" +
                "         file.writeline(ip)\n" +
                "         file.writeline(\"255.255.255.0\")\n" +
                "         file.writeline(configs)\n" +
                "         file.close()\n" +
                "      end    \n" +
                "\n" +
                "      if h=='C' then\n" +
                "         file.open(\"PASSWORD_S.txt\", \"w+\")\n" +
                "         file.write(b)\n" +
                "         file.write('\\n')\n" +
                "     end\n" +
                "     \n" +
                "      if h=='D' then\n" +
                "      file.write(b)\n" +
                "      file.close()\n" +
                "      end\n" +
                "  end --wifi.getmode()== 2 then\n" +
                "      if h=='U' then\n" +
                "       file.open(\"PORT.txt\", \"w+\")\n" +
                "       file.write(b)\n" +
                "       file.write('\\n')\n" +
                "       file.close()\n" +
                "       led_reset()\n" +
                "       node.restart()\n" +
                "      end\n" +
                "      \n" +
                "       if h=='R' then\n" +
                "        r=b\n" +
                "       end\n" +
                "        \n" +
                "       if h=='G' then\n" +
                "        g=b\n" +
                "       end\n" +
                "       \n" +
                "       if h=='B' then\n" +
                "        m=b\n" +
                "       end\n" +
                "\n" +
                "      if h=='W' then\n" +
                "        if b=='O' then\n" +
                "          gpio.write(7, gpio.LOW)\n" +
                "        else\n" +
                "          gpio.write(7, gpio.HIGH)\n" +
                "        end\n" +
                "      end  \n" +
                "      \n" +
                "     end\n" +
                "     end--for\n" +
                "     payload=\"\"\n" +
                "     \n" +
                "     if c then\n" +
                "         led_reset()\n" +
                "     end\n" +
                "\n" +
                "\n" +
                "    if((user==user_temp) and (pass==pass_temp)) then\n" +
                "          cevap=cevap..('HTTP/1.1 200 OK\\n\\n')\n" +
                "           user_temp=0\n" +
                "           pass_temp=0\n" +
                "          -- conn:send(wifi.sta.getip()..';'..wifi.sta.status())\n" +
                "          cevap=cevap..(\"OK\")\n" +
                "          --print(\"1\")\n" +
                "          --print(node.heap())\n" +
                "\n" +
                "\n" +
                "          --print(\"4\")\n" +
                "          i=tonumber(0)\n" +
                "          b=false\n" +
                "          if Second ~= 0 then\n" +
                "              pwm.setduty(6,r)\n" +
                "              pwm.setduty(5,g)\n" +
                "              pwm.setduty(8,m)\n" +
                "               --print(\"5\")\n" +
                "              if Animasyon>3 then\n" +
                "                    pwm.setduty(6,1023)\n" +
                "                    pwm.setduty(5,1023)\n" +
                "                    pwm.setduty(8,1023)\n" +
                "              end\n" +
                "    \n" +
                "          end \n" +
                "      else\n" +
                "       cevap=cevap..('HTTP/1.1 200 OK\\n\\n')\n" +
                "    -- conn:send(wifi.sta.getip()..';'..wifi.sta.status())\n" +
                "       cevap=cevap..(\"ERROR\")\n" +
                "     end\n" +
                "     Tmr0 ()\n" +
                "     Tmr (Second,Animasyon,r,g,m)\n" +
                "     if wifi.getmode()== 2 then\n" +
                "      q=q+1\n" +
                "      if q>4 then\n" +
                "       q=tonumber(0)\n" +
                "        if wifi.getphymode()==1 then\n" +
                "           wifi.setphymode(wifi.PHYMODE_G)\n" +
                "        else\n" +
                "           wifi.setphymode(wifi.PHYMODE_B)\n" +
                "        end\n" +
                "       end\n" +
                "      end\n" +
                "    conn:send(cevap)\n" +
                "    conn:on(\"sent\",function(conn) conn:close() end)\n" +
                " conn:on(\"disconnection\",function(conn) if c  then c=false node.restart() end end)\n" +
                " \n" +
                "    \n" +
                " end)\n" +
                "end)\n"+ modStatic.Rgb_Version +"\n--bitir";
        String finish = "--finish";
        // In mode 2, every request also advances q, and when q passes 4 the radio mode flips: to G
        // if getphymode() returns 1, otherwise to B. Because mode() starts q at 4, the first
        // request flips it, and then every fifth one does. Only this script gets the extra line,
        // so its text ends with '--bitir', a newline and '--finish'.
        SET = SET + "\n" + finish;
        // The returned string keeps the same name, '!', script layout as the other two, with
        // 'init3.lua' as the name. Nothing on the Java side depends on call order; the order
        // matters only once the scripts run on the board.
        return SET;
    }

}
